/*
 * Turns the service's completion of a create task into the caller's result. A non-negative status
 * delivers the EvreZaData parcelable stored under "digital_key_data". A negative status is
 * converted through exceptionForStatus and sent to onError. Both bundles go through the
 * performer's class-loader setup and result logging first.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class CreateEvreZaTaskCallback extends EvreZaCallbackStub {
    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public CreateEvreZaTaskCallback(EvreZaPerformer performer, CreateEvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onTaskCompleted(int sessionId, int taskId, int status, Bundle request, Bundle response) {
        EvreZaPerformer.setBundleClassLoader(this.performer, response);
        EvreZaPerformer.setBundleClassLoader(this.performer, request);
        EvreZaPerformer.logResult(this.performer, sessionId, taskId, status, response, request);
        if (status < 0) {
            if (response != null) {
                EvreZaLog.info("EvreZaPerformer", "createEvreZa failed " + response.getString("error_message"));
            }
            // Any negative status maps to a non-null exception, because exceptionForStatus returns
            // null only for 0. For example, -13 becomes AccessDeniedException("-13").
            RuntimeException exceptionForStatus = EvreZaEnvironment.exceptionForStatus(status);
            if (exceptionForStatus != null) {
                this.callback.onError(exceptionForStatus);
                return;
            }
            return;
        }
        this.callback.onResult((EvreZaData) response.getParcelable("digital_key_data"));
    }
}
