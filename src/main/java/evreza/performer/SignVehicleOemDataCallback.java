/*
 * Holds a signing request until a preceding step succeeds, then runs the sign task for the stored
 * vehicle and bytes with the fixed "BMW1" brand. Errors are logged and passed to the caller's
 * callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SignVehicleOemDataCallback extends EvreZaCallback {
    public final EvreZaPerformer performer;
    public final String vehicleId;
    public final String brand;
    public final byte[] data;
    public final EvreZaCallback callback;

    public SignVehicleOemDataCallback(EvreZaPerformer performer, String vehicleId, byte[] data, EvreZaCallback callback) {
        this.performer = performer;
        this.vehicleId = vehicleId;
        this.brand = "BMW1";
        // The array is kept by reference, so changes the caller makes to it before onResult runs
        // show up in what the task receives.
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o) {
        EvreZaPerformer.executeSignVehicleOemDataTask(performer, vehicleId, brand, data, callback);
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logInfo("EvreZaPerformer", "signVehicleOemData() ensureDkServiceConnected onError : " + throwable);
        callback.onError(throwable);
    }
}
