/*
 * Once connected, this starts the get task with the stored key id, a fixed brand string and the
 * caller's callback. A connection error is logged and forwarded unchanged.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class GetEvreZaConnectionCallback extends EvreZaCallback {
    public final EvreZaCallback callback;
    public final String dkId;
    public final String brand = "BMW1";
    public final EvreZaPerformer performer;

    public GetEvreZaConnectionCallback(EvreZaPerformer performer, String dkId, EvreZaCallback callback) {
        this.performer = performer;
        this.dkId = dkId;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable t) {
        EvreZaLog.info("EvreZaPerformer", "getEvreZa() ensureDkServiceConnected onError : " + t);
        this.callback.onError(t);
    }

    @Override
    public final void onResult(Object obj) {
        Boolean bool = (Boolean) obj;
        EvreZaPerformer.executeGetEvreZaTask(this.performer, this.dkId, "BMW1", this.callback);
    }
}
