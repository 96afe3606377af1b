/*
 * Waits for a preceding step to succeed, then fetches the key for the stored vehicle with the
 * fixed "BMW1" brand. A failure is logged and passed on to the caller's callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class GetEvreZaCallback extends EvreZaCallback {
    public final EvreZaPerformer performer;
    public final String vehicleId;
    public final String brand;
    public final EvreZaCallback callback;

    public GetEvreZaCallback(EvreZaPerformer performer, String vehicleId, EvreZaCallback callback) {
        this.performer = performer;
        this.vehicleId = vehicleId;
        this.brand = "BMW1";
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o) {
        // The incoming value is ignored, and callback gets the fetched key through the task.
        EvreZaPerformer.executeGetEvreZaTask(performer, vehicleId, brand, callback);
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logInfo("EvreZaPerformer", "getEvreZa() ensureDkServiceConnected onError : " + throwable);
        callback.onError(throwable);
    }
}
