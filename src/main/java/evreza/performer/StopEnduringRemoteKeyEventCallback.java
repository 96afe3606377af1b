/*
 * Defers a stop-enduring remote key event request until the service connection step succeeds. On
 * success it passes key id, brand string, key data, event code and the caller's callback to
 * EvreZaPerformer.executeRequestStopEnduringRemoteKeyEventTask. On failure it logs and forwards
 * the throwable unchanged.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class StopEnduringRemoteKeyEventCallback extends EvreZaCallback {

    public final EvreZaCallback callback;
    public final byte eventCode;
    public final byte[] keyData;
    public final String keyId;
    public final EvreZaPerformer performer;
    public final String vehicleBrand;

    public StopEnduringRemoteKeyEventCallback(EvreZaPerformer performer, String keyId, byte[] keyData, byte eventCode, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        // The brand is fixed in this class rather than taken from the constructor arguments.
        this.vehicleBrand = "BMW1";
        this.keyData = keyData;
        this.eventCode = eventCode;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        EvreZaLog.info("EvreZaPerformer", new StringBuilder("requestStopEnduringRemoteKeyEvent() ensureDkServiceConnected onError : ").append(throwable).toString());
        callback.onError(throwable);
    }

    @Override
    public void onResult(Object value) {
        // The incoming value is ignored; its arrival is the signal to run the task.
        EvreZaPerformer.executeRequestStopEnduringRemoteKeyEventTask(performer, keyId, vehicleBrand, keyData, eventCode, callback);
    }
}
