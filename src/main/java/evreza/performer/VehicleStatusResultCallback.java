package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

/**
 * Passes the vehicle status from the result bundle to the caller, or an error derived from the
 * result code.
 */
public final class VehicleStatusResultCallback
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public VehicleStatusResultCallback(EvreZaPerformer performer, EvreZaCallback callback)
    {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int i, int i2, int resultCode, Bundle bundle, Bundle bundle2)
    {
        // Class loaders are set before reading so getParcelable can build the VehicleStatus.
        EvreZaPerformer.setBundleClassLoader(performer, bundle2);
        EvreZaPerformer.setBundleClassLoader(performer, bundle);
        EvreZaPerformer.logResult(performer, i, i2, resultCode, bundle2, bundle);
        // A negative code or no result bundle is failure. If toException returns null for the
        // code, the caller gets an IllegalStateException.
        if (resultCode < 0 || bundle2 == null)
        {
            if (bundle2 != null)
            {
                DkLog2.logInfo("EvreZaPerformer", "executeRequestVehicleStatusTask failed " + bundle2.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeRequestVehicleStatusTask failed with status " + resultCode));
            return;
        }
        // A success bundle without the status key gives null to onResult.
        callback.onResult((VehicleStatus) bundle2.getParcelable("digital_key_vehicle_status"));
    }
}
