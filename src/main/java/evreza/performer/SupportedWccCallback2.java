package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

/**
 * Returns the supported WCC value as an int, or an error derived from the result code.
 */
public final class SupportedWccCallback2
    extends CallbackStub
{
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public SupportedWccCallback2(EvreZaPerformer performer, EvreZaCallback callback)
    {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int i, int i2, int resultCode, Bundle bundle, Bundle bundle2)
    {
        // Class loaders are set on both bundles before either is read or logged.
        EvreZaPerformer.setBundleClassLoader(performer, bundle2);
        EvreZaPerformer.setBundleClassLoader(performer, bundle);
        EvreZaPerformer.logResult(performer, i, i2, resultCode, bundle2, bundle);
        // A negative code or no result bundle is failure. A code that toException maps to null
        // is reported as an IllegalStateException.
        if (resultCode < 0 || bundle2 == null)
        {
            if (bundle2 != null)
            {
                DkLog2.logInfo("EvreZaPerformer", "executeGetEvreZaSupportedWccTask failed " + bundle2.getString("error_message"));
            }
            RuntimeException exception = DkEnvUtils.toException(resultCode);
            if (exception != null)
            {
                DkLog2.logInfo("EvreZaPerformer", "executeGetEvreZaSupportedWccTask failed " + resultCode);
                callback.onError(exception);
                return;
            }
            callback.onError(new IllegalStateException("executeGetEvreZaSupportedWccTask failed with status " + resultCode));
            return;
        }
        // Bundle.getInt yields 0 when the key is absent, so a success without the value reports 0.
        callback.onResult(bundle2.getInt("digital_key_supported_wcc"));
    }
}
