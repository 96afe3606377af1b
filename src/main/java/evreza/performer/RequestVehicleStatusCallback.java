/*
 * Continuation for a vehicle status request once the service connection check finishes. An error
 * is logged and forwarded to the caller's callback, and success runs the status task with the key
 * id, the fixed brand string, the key bytes and the same callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class RequestVehicleStatusCallback
    extends EvreZaCallback
{
    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brand;
    public final byte[] keyBytes;
    public final EvreZaCallback callback;

    public RequestVehicleStatusCallback(EvreZaPerformer performer, String keyId, byte[] keyBytes, EvreZaCallback callback)
    {
        this.performer = performer;
        this.keyId = keyId;
        this.brand = "BMW1";
        this.keyBytes = keyBytes;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "requestVehicleStatus() ensureDkServiceConnected onError : " + error);
        callback.onError(error);
    }

    @Override
    public final void onResult(Object bool)
    {
        // The value passed in from the connection check is not used.
        EvreZaPerformer.executeRequestVehicleStatusTask(performer, keyId, brand, keyBytes, callback);
    }
}
