package com.sysalio.connected.sdk.internal.connectivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A helper class for executing etch calls.
 */
public final class EtchCallHelper {
    /**
     * An etch call wrapped as a task.
     */
    public interface EtchCall extends Runnable {

    }

    /**
     * Runs the etch call in the current thread.
     *
     * @param call the etch call to run
     */
    public static void executeEtchCall(EtchCall call) {
        // Runs synchronously on the caller's thread, unlike the Callable overload.
        call.run();
    }

    /**
     * Submits the etch call to a new single-thread executor.
     *
     * @param call the etch call to execute
     * @param <T>  the result type of the call
     * @return the future result of the call
     */
    public static <T> Future<T> executeEtchCall(Callable<T> call) {
        // Every call creates its own executor and thread, so submitted calls never queue behind
        // each other.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Only static helpers, so the class cannot be instantiated.
     */
    private EtchCallHelper() {
    }
}
