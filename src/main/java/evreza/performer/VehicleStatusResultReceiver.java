/*
 * Turns the service's completion for a vehicle status request into a VehicleStatus for the
 * caller's EvreZaCallback. Both bundles pass through setBundleClassLoader and logResult first. On
 * success the parcelable under "digital_key_vehicle_status" is cast and passed to onResult;
 * otherwise EvreZaEnvironment.exceptionForStatus maps the status to an exception.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.Parcelable;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

public final class VehicleStatusResultReceiver extends EvreZaCallbackStub {

    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public VehicleStatusResultReceiver(EvreZaPerformer evreZaPerformer, EvreZaCallback evreZaCallback) {
        this.performer = evreZaPerformer;
        this.callback = evreZaCallback;
    }

    @Override
    public final void onTaskCompleted(int requestId, int transactionId, int status, Bundle request, Bundle result) {
        EvreZaPerformer.setBundleClassLoader(performer, result);
        EvreZaPerformer.setBundleClassLoader(performer, request);
        EvreZaPerformer.logResult(performer, requestId, transactionId, status, result, request);

        EvreZaCallback consumer = null;
        if (status >= 0 && result != null) {
            // getParcelable returns null when the key is absent. That null passes through the
            // cast, so onResult then receives null.
            Parcelable rSvParcel = result.getParcelable("digital_key_vehicle_status");

            consumer = callback;
            // A parcelable of any other type would make this cast throw ClassCastException on the
            // thread delivering the completion.
            consumer.onResult(((VehicleStatus) rSvParcel));
            return;
        }
        if (result != null) {
            EvreZaLog.info("EvreZaPerformer", new StringBuilder("executeRequestVehicleStatusTask failed ").append(result.getString("error_message")).toString());
        }
        // With a null result, as in the -10 immediate error path, nothing is logged above and only
        // the status decides the exception.
        var exception = EvreZaEnvironment.exceptionForStatus(status);
        consumer = callback;
        if (exception != null) {
            consumer.onError(exception);
        }
    }
}
