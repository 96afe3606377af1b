/*
 * Connects the environment availability check to the service bind. A failed check becomes an
 * AvailabilityException carrying the numeric code. A passed check schedules a bind on the executor
 * and reports true to the caller's callback only if the bind succeeds. The four fields are set at
 * construction and read later from the worker thread.
 */
package evreza.performer;

import exceptions.AvailabilityException;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class AvailabilityCheckCallback extends EvreZaCallback {
    public final EvreZaCallback callback;
    public final Context context;
    public final EvreZaServiceConnection connector;
    public final ExecutorService executor;

    public AvailabilityCheckCallback(ExecutorService executorService, EvreZaServiceConnection dkServiceConnector, Context context2, EvreZaCallback evreZaCallback) {
        this.executor = executorService;
        this.connector = dkServiceConnector;
        this.context = context2;
        this.callback = evreZaCallback;
    }

    @Override
    public final void onError(Throwable th) {
        this.callback.onError(th);
    }

    @Override
    public final void onResult(Object obj) {
        handleAvailability((ExecutionResult) obj);
    }

    /**
     * EvreZaEnvironment.checkAvailability calls this directly, and onResult also calls it. On
     * success it returns at once, because the bind runs on the executor rather than on the calling
     * thread.
     */
    public final void handleAvailability(ExecutionResult result) {
        if (result.success) {
            ExecutorService executorService = this.executor;
            EvreZaServiceConnection dkServiceConnector = this.connector;
            Context context2 = this.context;
            EvreZaCallback evreZaCallback = this.callback;
            executorService.submit(() -> {
                if (!dkServiceConnector.bind(context2)) {
                    EvreZaLog.error("EvreZaPerformer", "Bind failed");
                    // A bind failure is reported as status -6, which exceptionForStatus turns into
                    // a DigitalKeyException.
                    evreZaCallback.onError(EvreZaEnvironment.exceptionForStatus(-6));
                    return;
                }
                evreZaCallback.onResult(true);
            });
            return;
        }
        EvreZaLog.error("EvreZaPerformer", "Dk Environment Availability check failed :" + result.errorCode);
        EvreZaCallback evreZaCallback2 = this.callback;
        // For example, errorCode 12 produces an AvailabilityException whose message is "12".
        evreZaCallback2.onError(new AvailabilityException(String.valueOf(result.errorCode)));
    }
}
