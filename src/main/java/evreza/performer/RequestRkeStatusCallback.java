/*
 * Result handler for the RKE status request. It prepares and logs both bundles, maps a negative
 * code or a missing result bundle to an error through DkEnvUtils.toException, and otherwise
 * reports success with a null result, reading nothing from the result bundle.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class RequestRkeStatusCallback
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public RequestRkeStatusCallback(EvreZaPerformer performer, EvreZaCallback callback)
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
        // Failure means a negative code or no result bundle. For codes that toException maps to
        // null, the failure is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                // The service's error message is only logged; it is not passed to the caller.
                DkLog.logInfo("EvreZaPerformer", "executeRequestRkeStatusTask failed " + resultData.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeRequestRkeStatusTask failed with status " + resultCode));
            return;
        }
        // Success carries no value: the caller receives null and any data in resultData is
        // ignored.
        callback.onResult(null);
    }
}
