/*
 * Converts the service's completion of a sign-OEM-data task into the caller's result. Success
 * delivers the EvreZaSignatureResult parcelable stored under "digital_key_signature_result", and
 * failure delivers an exception from exceptionForStatus. Both bundles are prepared and logged
 * through the performer first.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaSignatureResult;

public final class SignVehicleOemDataTaskCallback extends EvreZaCallbackStub {
    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public SignVehicleOemDataTaskCallback(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onTaskCompleted(int sessionId, int taskId, int status, Bundle request, Bundle response) {
        EvreZaPerformer.setBundleClassLoader(this.performer, response);
        EvreZaPerformer.setBundleClassLoader(this.performer, request);
        EvreZaPerformer.logResult(this.performer, sessionId, taskId, status, response, request);
        // A null response counts as failure even when the status is non-negative. A positive
        // status with no response then maps to DigitalKeyException through the default case.
        if (status < 0 || response == null) {
            if (response != null) {
                EvreZaLog.info("EvreZaPerformer", "executeSignVehicleOemDataTask failed " + response.getString("error_message"));
            }
            RuntimeException exceptionForStatus = EvreZaEnvironment.exceptionForStatus(status);
            if (exceptionForStatus != null) {
                this.callback.onError(exceptionForStatus);
                return;
            }
            return;
        }
        this.callback.onResult((EvreZaSignatureResult) response.getParcelable("digital_key_signature_result"));
    }
}
