/*
 * Turns the service's completion for a stop-enduring remote key event request into a call on the
 * caller's EvreZaCallback. Both bundles pass through setBundleClassLoader and logResult before
 * branching. Success gives onResult(null), and failure gives whatever exception
 * EvreZaEnvironment.exceptionForStatus returns for the status.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class StopEnduringEventResultReceiver extends EvreZaCallbackStub {

    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public StopEnduringEventResultReceiver(EvreZaPerformer evreZaPerformer, EvreZaCallback evreZaCallback) {
        this.performer = evreZaPerformer;
        this.callback = evreZaCallback;
    }

    @Override
    public final void onTaskCompleted(int requestId, int transactionId, int status, Bundle request, Bundle result) {
        EvreZaPerformer.setBundleClassLoader(performer, result);
        EvreZaPerformer.setBundleClassLoader(performer, request);
        EvreZaPerformer.logResult(performer, requestId, transactionId, status, result, request);

        EvreZaCallback consumer = null;
        // Success needs status zero or above and a result bundle. A negative status such as -10
        // skips this branch even when a bundle is present.
        if (status >= 0 && result != null) {
            consumer = callback;
            consumer.onResult(null);
            return;
        }
        if (result != null) {
            EvreZaLog.info("EvreZaPerformer", new StringBuilder("executeRequestStopEnduringRemoteKeyEventTask failed ").append(result.getString("error_message")).toString());
        }
        var exception = EvreZaEnvironment.exceptionForStatus(status);
        consumer = callback;
        // When exceptionForStatus returns null, the callback receives no call at all.
        if (exception != null) {
            consumer.onError(exception);
        }
    }
}
