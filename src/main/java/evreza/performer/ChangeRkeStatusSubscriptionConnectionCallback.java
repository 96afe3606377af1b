/*
 * Defers a change of Rke status subscription until the service connection step succeeds. On
 * success it passes the captured key id, the brand string, the status list and the enabled flag to
 * EvreZaPerformer.executeChangeRkeStatusSubscriptionTask; on failure it logs and forwards the
 * throwable to the caller's callback.
 */
package evreza.performer;

import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class ChangeRkeStatusSubscriptionConnectionCallback extends EvreZaCallback {

    public final EvreZaCallback callback;
    public final Boolean enabled;
    public final String keyId;
    public final EvreZaPerformer performer;
    public final List statusList;
    public final String vehicleBrand;

    public ChangeRkeStatusSubscriptionConnectionCallback(EvreZaPerformer performer, String keyId, List statusList, Boolean enabled, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        // The brand is fixed in this class rather than supplied by the caller, so every
        // subscription change built here carries the same brand value.
        this.vehicleBrand = "BMW1";
        this.statusList = statusList;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        EvreZaLog.info("EvreZaPerformer", new StringBuilder("changeRkeStatusSubscription() ensureDkServiceConnected onError : ").append(throwable).toString());
        callback.onError(throwable);
    }

    @Override
    public void onResult(Object value) {
        // The incoming value is ignored; the call itself is the cue to run the task.
        EvreZaPerformer.executeChangeRkeStatusSubscriptionTask(performer, keyId, vehicleBrand, statusList, enabled, callback);
    }
}
