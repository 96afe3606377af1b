/*
 * Binder callback for the RKE subscription change. After preparing and logging both Bundles, it
 * reports success with a null value, or an exception built from the result code. Success needs
 * both a non-negative code and a result Bundle.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ExecuteChangeRkeStatusStub extends CallbackStub {
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public ExecuteChangeRkeStatusStub(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData) {
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        if (resultCode >= 0 && resultData != null) {
            // Nothing is read from the Bundle; its presence alone marks success.
            callback.onResult(null);
        } else {
            if (resultData != null) {
                // The service's error_message is only logged, and the exception carries just the
                // code.
                DkLog.logInfo("EvreZaPerformer", "executeChangeRkeStatusSubscriptionTask failed " + resultData.getString("error_message"));
            }
            // toException returns null only for 0, which here comes without a result Bundle; that
            // case is reported as an IllegalStateException.
            RuntimeException e = DkEnvUtils.toException(resultCode);
            if (e != null) {
                callback.onError(e);
            } else {
                callback.onError(new IllegalStateException("executeChangeRkeStatusSubscriptionTask failed with status " + resultCode));
            }
        }
    }
}
