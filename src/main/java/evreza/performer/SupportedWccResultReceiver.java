/*
 * Turns the service's completion for a supported-Wcc query into an Integer for the caller's
 * EvreZaCallback. Both bundles go through setBundleClassLoader and logResult first. On success the
 * value under "digital_key_supported_wcc" is passed to onResult; otherwise the status is mapped by
 * EvreZaEnvironment.exceptionForStatus.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SupportedWccResultReceiver extends EvreZaCallbackStub {

    public final EvreZaCallback callback;
    public final EvreZaPerformer performer;

    public SupportedWccResultReceiver(EvreZaPerformer evreZaPerformer, EvreZaCallback evreZaCallback) {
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
            // Bundle.getInt returns 0 when the key is absent, so a successful reply without this
            // entry reaches the caller as 0.
            int supportedWcc = result.getInt("digital_key_supported_wcc");
            consumer = callback;
            // The int is boxed to an Integer on its way into onResult.
            consumer.onResult(supportedWcc);
            return;
        }
        if (result != null) {
            EvreZaLog.info("EvreZaPerformer", new StringBuilder("executeGetEvreZaSupportedWccTask failed ").append(result.getString("error_message")).toString());
        }
        var exception = EvreZaEnvironment.exceptionForStatus(status);
        consumer = callback;
        if (exception != null) {
            // The status is logged here as well, so a failure with a null result, such as -10,
            // still leaves its code in the log.
            EvreZaLog.info("EvreZaPerformer", new StringBuilder("executeGetEvreZaSupportedWccTask failed ").append(status).toString());
            consumer.onError(exception);
        }
    }
}
