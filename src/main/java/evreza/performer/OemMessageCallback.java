/*
 * Continuation for sending a vehicle OEM message once the service connection is confirmed. Errors
 * are logged and forwarded to the caller's callback, and success starts the send task with the
 * stored key id, the fixed brand string, the message bytes and the callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class OemMessageCallback
    extends EvreZaCallback
{
    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brand;
    public final byte[] messageBytes;
    public final EvreZaCallback callback;

    public OemMessageCallback(EvreZaPerformer performer, String keyId, byte[] messageBytes, EvreZaCallback callback)
    {
        this.performer = performer;
        this.keyId = keyId;
        // The brand is a fixed value set here, not taken from the caller.
        this.brand = "BMW1";
        this.messageBytes = messageBytes;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "sendVehicleOemMessage() ensureDkServiceConnected onError : " + error);
        callback.onError(error);
    }

    @Override
    public final void onResult(Object bool)
    {
        EvreZaPerformer.executeSendVehicleOemMessageTask(performer, keyId, brand, messageBytes, callback);
    }
}
