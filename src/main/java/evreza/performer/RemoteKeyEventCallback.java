/*
 * Defers a remote key event request until the service connection step succeeds. It stores the key
 * id, payload and event type, and fixes the brand code to BMW1. On a result it starts
 * executeRequestRemoteKeyEventTask with the caller's callback. A connection error is logged and
 * forwarded instead, and no event is sent.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class RemoteKeyEventCallback extends EvreZaCallback {

    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brandCode;
    public final byte[] payload;
    public final byte eventType;
    public final EvreZaCallback callback;

    public RemoteKeyEventCallback(EvreZaPerformer performer, String keyId, byte[] payload,
                           byte eventType, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        this.brandCode = "BMW1";
        this.payload = payload;
        this.eventType = eventType;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logInfo("EvreZaPerformer", "requestRemoteKeyEvent() ensureDkServiceConnected onError : " + throwable);
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object value) {
        Boolean result = (Boolean) value;
        EvreZaPerformer.executeRequestRemoteKeyEventTask(performer, keyId, brandCode, payload,
                eventType, callback);
    }
}
