/*
 * Result handler for sending a vehicle OEM message. It prepares and logs both bundles, turns a
 * negative code or a missing result bundle into an error through DkEnvUtils.toException, and
 * otherwise reports success with a null result.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SendOemMessageCallback
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public SendOemMessageCallback(EvreZaPerformer performer, EvreZaCallback callback)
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
        // A negative code or a missing result bundle is failure. A code that toException maps to
        // null is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                // The service's error message goes only to the log; the caller sees just the
                // exception built from the code.
                DkLog.logInfo("EvreZaPerformer", "executeSendVehicleOemMessageTask failed " + resultData.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeSendVehicleOemMessageTask failed with status " + resultCode));
            return;
        }
        // A send that succeeds carries no payload, so the caller receives null and resultData is
        // not read.
        callback.onResult(null);
    }
}
