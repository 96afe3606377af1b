/*
 * Holds a request to change the RKE status subscription until a preceding step succeeds, then runs
 * the subscription task with the stored vehicle, subscriptions and flag. On failure it logs the
 * error and passes it unchanged to the caller's callback.
 */
package evreza.performer;

import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ChangeRkeStatusCallback extends EvreZaCallback {
    public final EvreZaPerformer performer;
    public final String vehicleId;
    public final String brand;
    public final List subscriptions;
    public final Boolean enabled;
    public final EvreZaCallback callback;

    public ChangeRkeStatusCallback(EvreZaPerformer performer, String vehicleId, List subscriptions, Boolean enabled, EvreZaCallback callback) {
        this.performer = performer;
        this.vehicleId = vehicleId;
        // The brand is fixed here and is not taken from the caller.
        this.brand = "BMW1";
        this.subscriptions = subscriptions;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o) {
        // The value given to onResult is ignored, because only success matters; callback is handed
        // to the task, which reports the final result.
        EvreZaPerformer.executeChangeRkeStatusSubscriptionTask(performer, vehicleId, brand, subscriptions, enabled, callback);
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logInfo("EvreZaPerformer", "changeRkeStatusSubscription() ensureDkServiceConnected onError : " + throwable);
        callback.onError(throwable);
    }
}
