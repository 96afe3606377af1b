/*
 * Once the service connection is reported, this starts the sign task with the stored vehicle id, a
 * fixed brand string, the OEM bytes and the caller's callback. A connection error is logged and
 * forwarded unchanged.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SignVehicleOemDataConnectionCallback extends EvreZaCallback {
    public final EvreZaCallback callback;
    /**
     * The array reference is kept as given until the task starts.
     */
    public final byte[] oemData;
    public final String brand = "BMW1";
    public final EvreZaPerformer performer;
    public final String vehicleId;

    public SignVehicleOemDataConnectionCallback(EvreZaPerformer performer, String vehicleId, byte[] oemData, EvreZaCallback callback) {
        this.performer = performer;
        this.vehicleId = vehicleId;
        this.oemData = oemData;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable t) {
        EvreZaLog.info("EvreZaPerformer", "signVehicleOemData() ensureDkServiceConnected onError : " + t);
        this.callback.onError(t);
    }

    @Override
    public final void onResult(Object obj) {
        Boolean bool = (Boolean) obj;
        EvreZaPerformer.executeSignVehicleOemDataTask(this.performer, this.vehicleId, this.brand, this.oemData, this.callback);
    }
}
