/*
 * Chains the environment check to the service bind. A successful OperationResult starts a bind on
 * the executor, and the caller's callback gets true only if that bind succeeds. A failed check
 * ends the flow with an EvreZaEnvironmentException that carries the check's code, and errors from
 * earlier steps pass straight through.
 */
package evreza.performer;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

import evreza.exception.EvreZaEnvironmentException;

public final class EnvironmentCheckCallback extends EvreZaCallback {
    public final ExecutorService executor;
    public final DkServiceConnection binder;
    public final Context context;
    public final EvreZaCallback callback;

    public EnvironmentCheckCallback(ExecutorService executor, DkServiceConnection binder, Context context, EvreZaCallback callback) {
        this.executor = executor;
        this.binder = binder;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object o) {
        // The value must be an OperationResult. Both this path and a direct call from
        // DkEnvUtils.checkEnvironment end in onEnvironmentChecked.
        OperationResult result = (OperationResult) o;
        onEnvironmentChecked(result);
    }

    @Override
    public final void onError(Throwable throwable) {
        callback.onError(throwable);
    }

    public final void onEnvironmentChecked(final OperationResult result) {
        if (result.success) {
            // The bind runs on the executor, so this method returns before connect finishes, and
            // callback is called on an executor thread.
            executor.submit(() -> {
                boolean bindResult = binder.connect(context);
                if (bindResult) {
                    callback.onResult(true);
                } else {
                    DkLog.logError("EvreZaPerformer", "Bind failed");
                    // A failed bind is reported as code -6, which maps to
                    // EvreZaGenericException.
                    callback.onError(DkEnvUtils.toException(-6));
                }
            });
        } else {
            DkLog.logError("EvreZaPerformer", "Dk Environment Availability check failed :" + result.errorCode);
            // The message is the code as text; for example, a result from checkEnvironment on a
            // device below API 33 gives "10".
            callback.onError(new EvreZaEnvironmentException(String.valueOf(result.errorCode)));
        }
    }
}
