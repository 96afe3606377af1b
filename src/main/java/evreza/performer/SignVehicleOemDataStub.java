/*
 * Binder callback for signing. Both Bundles are prepared and logged; then a negative code or a
 * missing result Bundle becomes an error. Otherwise the EvreZaSignatureResult under
 * "digital_key_signature_result" goes to the callback.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaSignatureResult;

public final class SignVehicleOemDataStub extends CallbackStub {
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public SignVehicleOemDataStub(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData) {
        // Both Bundles pass through setBundleClassLoader before any of their values is read or
        // logged.
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        if (resultCode < 0 || resultData == null) {
            if (resultData != null) {
                DkLog.logInfo("EvreZaPerformer", "executeSignVehicleOemDataTask failed " + resultData.getString("error_message"));
            }
            // A negative code always gives an exception whose message is the code; for example,
            // -10 gives EvreZaPermissionException("-10").
            RuntimeException e = DkEnvUtils.toException(resultCode);
            if (e != null) {
                callback.onError(e);
            }
        } else {
            EvreZaSignatureResult signatureResult = resultData.getParcelable("digital_key_signature_result");
            callback.onResult(signatureResult);
        }
    }
}
