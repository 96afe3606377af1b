/*
 * Static factories that each give a new notifier its own new executor, which is not shared with
 * any other notifier.
 */
package com.sysalio.connected.sdk.util.notifier;

import java.util.concurrent.Executors;

/**
 * Creates the notifiers: a single thread delivers in order, a thread pool in parallel.
 */
public final class CallbackNotifierProvider {

    private CallbackNotifierProvider() {
    }

    public static <T> CallbackNotifier<T> createSingleThreadCallbackNotifier() {
        // One worker thread runs the actions one after another, in the order they were submitted.
        return new GenericCallbackNotifier<>(Executors.newSingleThreadExecutor());
    }

    public static <T> CallbackNotifier<T> createThreadPoolCallbackNotifier() {
        // A cached pool reuses idle threads and adds threads when needed, so actions may overlap.
        return new GenericCallbackNotifier<>(Executors.newCachedThreadPool());
    }

    public static <F, L> FilteredCallbackNotifier<F, L> createFilteredThreadPoolCallbackNotifier() {
        return new FilteredGenericCallbackNotifier<>(Executors.newCachedThreadPool());
    }
}
