/*
 * Defers a vehicle status request until the service connection step succeeds. It then passes the
 * key id, brand string, payload and the caller's callback to
 * EvreZaPerformer.executeRequestVehicleStatusTask. A connection failure is logged and forwarded to
 * the callback unchanged.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class VehicleStatusRequestCallback extends EvreZaCallback {

    public final EvreZaCallback callback;
    public final String keyId;
    public final EvreZaPerformer performer;
    public final byte[] payload;
    public final String vehicleBrand;

    public VehicleStatusRequestCallback(EvreZaPerformer performer, String keyId, byte[] payload, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        // The brand is fixed in this class, not taken from the caller.
        this.vehicleBrand = "BMW1";
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable throwable) {
        EvreZaLog.info("EvreZaPerformer", new StringBuilder("requestVehicleStatus() ensureDkServiceConnected onError : ").append(throwable).toString());
        callback.onError(throwable);
    }

    @Override
    public void onResult(Object value) {
        // The incoming value is ignored; this call runs the task once connected.
        EvreZaPerformer.executeRequestVehicleStatusTask(performer, keyId, vehicleBrand, payload, callback);
    }
}
