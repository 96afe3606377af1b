/*
 * Runs the list-ids task once the service connection step succeeds. If that step fails, it logs
 * the throwable and hands it unchanged to the caller's callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ListEvreZaIdsCallback extends EvreZaCallback {

    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public ListEvreZaIdsCallback(EvreZaPerformer evreZaPerformer, EvreZaCallback evreZaCallback) {
        this.performer = evreZaPerformer;
        this.callback = evreZaCallback;
    }

    @Override
    public void onError(Throwable throwable) {
        EvreZaLog.info("EvreZaPerformer", new StringBuilder("listEvreZaIds() ensureDkServiceConnected onError : ").append(throwable).toString());
        callback.onError(throwable);
    }

    @Override
    public void onResult(Object value) {
        // The incoming value is ignored. The callback and performer go to the static task method
        // in that order.
        EvreZaPerformer.executeListEvreZaTask(callback, performer);
    }
}
