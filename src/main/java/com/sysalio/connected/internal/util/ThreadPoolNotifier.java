/*
 * Holds a set of listeners and runs an action for each one as its own task on a thread pool, so
 * notifyListeners returns without waiting, and listeners may run concurrently and in any order.
 */
package com.sysalio.connected.internal.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Keeps listeners and notifies each of them on a thread pool. */
public class ThreadPoolNotifier<L> {

    public interface ListenerAction<L> {
        void run(L listener);
    }

    /**
     * Copy-on-write: the notify loop walks a snapshot, so registering during a notification is
     * safe for the loop; a listener added twice is kept once.
     */
    private final Set<L> mListeners = new CopyOnWriteArraySet<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public void registerListener(final L listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(final L listener) {
        mListeners.remove(listener);
    }

    public void notifyListeners(final ListenerAction<L> action) {
        for (final L listener : mListeners) {
            mExecutor.execute(() -> action.run(listener));
        }
    }
}
