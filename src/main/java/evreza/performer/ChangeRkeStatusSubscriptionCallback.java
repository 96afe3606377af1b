/*
 * Receives the service's completion of a change-RKE-status-subscription task and turns it into one
 * call on the caller's callback. Success passes null and failure passes an exception. Both bundles
 * go through the performer's class-loader setup and result logging before the status is examined.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ChangeRkeStatusSubscriptionCallback extends EvreZaCallbackStub {
    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public ChangeRkeStatusSubscriptionCallback(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onTaskCompleted(int sessionId, int taskId, int status, Bundle request, Bundle response) {
        EvreZaPerformer.setBundleClassLoader(this.performer, response);
        EvreZaPerformer.setBundleClassLoader(this.performer, request);
        EvreZaPerformer.logResult(this.performer, sessionId, taskId, status, response, request);
        // A missing response counts as failure even when the status is non-negative. For example,
        // status 0 with a null response maps to no exception in exceptionForStatus, so the
        // IllegalStateException below reports "status 0".
        if (status < 0 || response == null) {
            if (response != null) {
                EvreZaLog.info("EvreZaPerformer", "executeChangeRkeStatusSubscriptionTask failed " + response.getString("error_message"));
            }
            RuntimeException exceptionForStatus = EvreZaEnvironment.exceptionForStatus(status);
            if (exceptionForStatus != null) {
                this.callback.onError(exceptionForStatus);
                return;
            }
            this.callback.onError(new IllegalStateException("executeChangeRkeStatusSubscriptionTask failed with status " + status));
            return;
        }
        // Success carries no payload.
        this.callback.onResult(null);
    }
}
