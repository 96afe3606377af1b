/*
 * Continuation for stopping an enduring remote key event after the connection check. Errors are
 * logged and passed to the caller's callback, and success runs the stop task with the key id, the
 * fixed brand string, the key bytes, the opcode and that callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class StopEnduringCallback
    extends EvreZaCallback
{
    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brand;
    public final byte[] keyBytes;
    /**
     * Passed unchanged to the stop task as a single byte.
     */
    public final byte opcode;
    public final EvreZaCallback callback;

    public StopEnduringCallback(EvreZaPerformer performer, String keyId, byte[] keyBytes, byte opcode, EvreZaCallback callback)
    {
        this.performer = performer;
        this.keyId = keyId;
        this.brand = "BMW1";
        this.keyBytes = keyBytes;
        this.opcode = opcode;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "requestStopEnduringRemoteKeyEvent() ensureDkServiceConnected onError : " + error);
        callback.onError(error);
    }

    @Override
    public final void onResult(Object bool)
    {
        EvreZaPerformer.executeRequestStopEnduringRemoteKeyEventTask(performer, keyId, brand, keyBytes, opcode, callback);
    }
}
