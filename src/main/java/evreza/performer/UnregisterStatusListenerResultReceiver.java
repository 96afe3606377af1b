/*
 * Turns the service's completion for unregistering a vehicle status listener into a Boolean on a
 * CompletableFuture. A non-negative status completes it with true. Any negative status logs the
 * key id and completes it with false.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.concurrent.CompletableFuture;

public final class UnregisterStatusListenerResultReceiver extends EvreZaCallbackStub {

    public final CompletableFuture future;
    public final String keyId;
    public final EvreZaPerformer performer;

    public UnregisterStatusListenerResultReceiver(EvreZaPerformer performer, CompletableFuture future, String keyId) {
        this.performer = performer;
        this.future = future;
        this.keyId = keyId;
    }

    @Override
    public final void onTaskCompleted(int requestId, int transactionId, int status, Bundle request, Bundle result) {
        EvreZaPerformer.setBundleClassLoader(performer, result);
        EvreZaPerformer.setBundleClassLoader(performer, request);
        EvreZaPerformer.logResult(performer, requestId, transactionId, status, result, request);

        // Unlike the other receivers, success depends only on the status; a null result bundle
        // still counts as success here.
        if (status >= 0) {
            future.complete(true);
            return;
        }
        EvreZaLog.error("EvreZaPerformer", new StringBuilder("executeUnregisterVehicleStatusListenerTask failed (keyId: ").append(keyId).append(")").toString());
        // Failure is reported as the value false rather than by completing the future
        // exceptionally.
        future.complete(false);
    }
}
