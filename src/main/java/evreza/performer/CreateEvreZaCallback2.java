/*
 * Continues key creation after an earlier step reports success. It holds every argument of the
 * create request and, when onResult fires, passes them unchanged to
 * EvreZaPerformer.executeCreateEvreZaTask together with the caller's callback. An error from the
 * earlier step is logged and forwarded to that callback, and the create task does not start.
 */
package evreza.performer;

import java.util.Set;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class CreateEvreZaCallback2 extends EvreZaCallback {

    public final EvreZaPerformer performer;
    public final String keyId;
    public final String vehicleId;
    public final String brandId;
    public final Set accessProfiles;
    public final String friendlyName;
    public final EvreZaCallback callback;

    public CreateEvreZaCallback2(EvreZaPerformer performer, String keyId, String vehicleId,
                             String brandId, Set accessProfiles,
                             String friendlyName, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        this.vehicleId = vehicleId;
        this.brandId = brandId;
        this.accessProfiles = accessProfiles;
        this.friendlyName = friendlyName;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logError("EvreZaPerformer", "create digital key fail: " + throwable.getMessage());
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object value) {
        // Only the arrival of a result matters here: the create task starts whether the Boolean is
        // true or false, and a non-Boolean value throws ClassCastException.
        Boolean result = (Boolean) value;
        EvreZaPerformer.executeCreateEvreZaTask(performer, keyId, vehicleId,
                brandId, accessProfiles, friendlyName, callback);
    }
}
