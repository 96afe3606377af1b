/*
 * Result handler for the supported WCC query. It prepares and logs both bundles, turns a negative
 * code or a missing result bundle into an error through DkEnvUtils.toException, and otherwise
 * delivers the integer stored under "digital_key_supported_wcc" to the caller.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SupportedWccResultCallback
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public SupportedWccResultCallback(EvreZaPerformer performer, EvreZaCallback callback)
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
        // A negative code or no result bundle is failure. A code that toException maps to null
        // is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null)
        {
            if (resultData != null)
            {
                DkLog.logInfo("EvreZaPerformer", "executeGetEvreZaSupportedWccTask failed " + resultData.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                // Only this path logs the numeric code; on the IllegalStateException path below
                // the code appears in the exception message instead.
                DkLog.logInfo("EvreZaPerformer", "executeGetEvreZaSupportedWccTask failed " + resultCode);
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeGetEvreZaSupportedWccTask failed with status " + resultCode));
            return;
        }
        // Delivered as a boxed Integer; getInt returns 0 when the key is missing, so an absent
        // value looks the same as a stored 0.
        callback.onResult(resultData.getInt("digital_key_supported_wcc"));
    }
}
