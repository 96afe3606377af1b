/*
 * Result handler for the stop-enduring remote key event request. It prepares and logs both
 * bundles, turns a negative code or a missing result bundle into an error through
 * DkEnvUtils.toException, and otherwise reports success with a null result.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class StopEnduringTaskCallback
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public StopEnduringTaskCallback(EvreZaPerformer performer, EvreZaCallback callback)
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
        // A negative code or an absent result bundle is failure. When toException gives null for
        // the code, the caller gets an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                // The service's error message is only logged; the caller gets the exception built
                // from the code.
                DkLog.logInfo("EvreZaPerformer", "executeRequestStopEnduringRemoteKeyEventTask failed " + resultData.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeRequestStopEnduringRemoteKeyEventTask failed with status " + resultCode));
            return;
        }
        // A successful stop returns no data, so the caller receives null and resultData is not
        // read.
        callback.onResult(null);
    }
}
