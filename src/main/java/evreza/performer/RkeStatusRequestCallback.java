/*
 * Defers an Rke status request until the service connection step succeeds. It then passes the key
 * id, the brand string, the status types and the caller's callback to
 * EvreZaPerformer.executeRequestRkeStatusTask. A connection failure is logged and forwarded to the
 * callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class RkeStatusRequestCallback extends EvreZaCallback {

    public final EvreZaCallback callback;
    public final String keyId;
    public final EvreZaPerformer performer;
    public final int[] statusTypes;
    public final String vehicleBrand;

    public RkeStatusRequestCallback(EvreZaPerformer performer, String keyId, int[] statusTypes, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        // The brand is fixed in this class, not supplied by the caller.
        this.vehicleBrand = "BMW1";
        this.statusTypes = statusTypes;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        EvreZaLog.info("EvreZaPerformer", new StringBuilder("requestRkeStatus() ensureDkServiceConnected onError : ").append(throwable).toString());
        callback.onError(throwable);
    }

    @Override
    public void onResult(Object value) {
        EvreZaPerformer.executeRequestRkeStatusTask(performer, keyId, vehicleBrand, statusTypes, callback);
    }
}
