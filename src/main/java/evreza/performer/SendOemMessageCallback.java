package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

/**
 * Reports the outcome of sending an OEM message. Success has no payload, so onResult receives
 * null.
 */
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
    public final void onOperationResult(int i, int i2, int resultCode, Bundle bundle, Bundle bundle2)
    {
        EvreZaPerformer.setBundleClassLoader(performer, bundle2);
        EvreZaPerformer.setBundleClassLoader(performer, bundle);
        EvreZaPerformer.logResult(performer, i, i2, resultCode, bundle2, bundle);
        // A negative code or a missing result bundle is failure. A code that toException maps to
        // null is reported as an IllegalStateException.
        if (resultCode < 0 || bundle2 == null)
        {
            if (bundle2 != null)
            {
                DkLog2.logInfo("EvreZaPerformer", "executeSendVehicleOemMessageTask failed " + bundle2.getString("error_message"));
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
        callback.onResult(null);
    }
}
