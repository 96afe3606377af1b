/*
 * Completes a future with the outcome of unregistering a vehicle status listener: a code of zero
 * or more gives TRUE, and a negative code is logged with the key id and gives FALSE. Unlike the
 * other result handlers, a missing result bundle does not count as failure, and the future is
 * never completed exceptionally.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.concurrent.CompletableFuture;

public final class UnregisterStatusFutureCallback
    extends CallbackStub
{
    public final CompletableFuture future;
    public final String keyId;
    public final EvreZaPerformer performer;

    public UnregisterStatusFutureCallback(EvreZaPerformer performer, CompletableFuture future, String keyId)
    {
        this.performer = performer;
        this.future = future;
        this.keyId = keyId;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData)
    {
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        if (resultCode >= 0)
        {
            future.complete(Boolean.TRUE);
        }
        else
        {
            DkLog.logError("EvreZaPerformer", "executeUnregisterVehicleStatusListenerTask failed (keyId: " + keyId + ")");
            future.complete(Boolean.FALSE);
        }
    }
}
