/*
 * Continuation for an RKE status request after the connection check. Errors are logged and handed
 * to the caller's callback, and success runs the status task with the key id, the fixed brand
 * string, the requested status ids and that callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class RkeStatusCallback
    extends EvreZaCallback
{
    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brand;
    /**
     * Held by reference; the constructor does not copy the array.
     */
    public final int[] statusIds;
    public final EvreZaCallback callback;

    public RkeStatusCallback(EvreZaPerformer performer, String keyId, int[] statusIds, EvreZaCallback callback)
    {
        this.performer = performer;
        this.keyId = keyId;
        this.brand = "BMW1";
        this.statusIds = statusIds;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "requestRkeStatus() ensureDkServiceConnected onError : " + error);
        callback.onError(error);
    }

    @Override
    public final void onResult(Object bool)
    {
        EvreZaPerformer.executeRequestRkeStatusTask(performer, keyId, brand, statusIds, callback);
    }
}
