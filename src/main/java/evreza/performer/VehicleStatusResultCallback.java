/*
 * Result handler for the vehicle status request. It prepares and logs both bundles, turns a
 * negative code or a missing result bundle into an error through DkEnvUtils.toException, and
 * otherwise delivers the VehicleStatus parcelable from the result bundle to the caller.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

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
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData)
    {
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        // A negative code or no result bundle is failure. If toException returns null for the
        // code, the caller gets an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                // The service's error message is only logged; the caller receives the exception
                // built from the code.
                DkLog.logInfo("EvreZaPerformer", "executeRequestVehicleStatusTask failed " + resultData.getString("error_message"));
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
        // If the key is missing, the caller receives null as a successful result rather than an
        // error.
        callback.onResult((VehicleStatus) resultData.getParcelable("digital_key_vehicle_status"));
    }
}
