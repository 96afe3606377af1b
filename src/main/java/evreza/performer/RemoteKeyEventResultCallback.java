/*
 * Receives the service's result for a remote key event request and turns it into a FunctionStatus
 * for the caller. After both bundles are prepared and logged, a negative code or a missing result
 * bundle becomes an error through DkEnvUtils.toException. Otherwise the vehicle status parcelable
 * is wrapped and delivered to the caller, and it is also passed to any status listener registered
 * for the same key id while the performer's read lock is held.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.FunctionStatus;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

public final class RemoteKeyEventResultCallback
    extends CallbackStub
{
    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;
    public final String keyId;

    public RemoteKeyEventResultCallback(String keyId, EvreZaCallback callback, EvreZaPerformer performer)
    {
        this.performer = performer;
        this.callback = callback;
        this.keyId = keyId;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData)
    {
        // Both bundles pass through setBundleClassLoader before logResult reads them and before
        // getParcelable reads from resultData.
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        // A negative code or a missing result bundle counts as failure. If toException gives null
        // for the code, the failure is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                // The service's error message is only logged; the caller gets just the exception
                // built from the code.
                DkLog.logInfo("EvreZaPerformer", "executeRequestRemoteKeyEventTask failed " + resultData.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeRequestRemoteKeyEventTask failed with status " + resultCode));
            return;
        }
        // If the key is absent, getParcelable returns null and FunctionStatus is built from null.
        VehicleStatus vehicleStatus = (VehicleStatus) resultData.getParcelable("digital_key_vehicle_status");
        FunctionStatus functionStatus = new FunctionStatus(vehicleStatus);
        DkLog.logInfo("EvreZaPerformer", "executeRequestRemoteKeyEventTask callback.onResult: " + functionStatus);
        // The caller's callback runs before the listener lookup, so it receives the status first.
        callback.onResult(functionStatus);
        // The containsKey check and the get both run under the read lock so they see the same
        // listener entry; the unlock in finally runs even if the listener throws.
        performer.rkeLock.readLock().lock();
        try
        {
            if (performer.rkeStatusListeners.containsKey(keyId))
            {
                DkLog.logInfo("EvreZaPerformer", "executeRequestRemoteKeyEventTask onExecutionStatus");
                performer.rkeStatusListeners.get(keyId).onExecutionStatus(keyId, functionStatus);
            }
        }
        finally
        {
            performer.rkeLock.readLock().unlock();
        }
    }
}
