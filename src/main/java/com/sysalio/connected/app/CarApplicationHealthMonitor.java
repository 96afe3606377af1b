package com.sysalio.connected.app;

import com.sysalio.connected.internal.util.ThreadPoolNotifier;

/**
 * Singleton to register for application crash and ANR notifications.
 */
public enum CarApplicationHealthMonitor {
    INSTANCE;

    private final ThreadPoolNotifier<CarApplicationCrashListener> mCrashNotifier =
            new ThreadPoolNotifier<>();

    private final ThreadPoolNotifier<CarApplicationNotRespondingEventListener> mAnrNotifier =
            new ThreadPoolNotifier<>();

    public ThreadPoolNotifier<CarApplicationNotRespondingEventListener> getAnrNotifier() {
        return mAnrNotifier;
    }

    public ThreadPoolNotifier<CarApplicationCrashListener> getCrashNotifier() {
        return mCrashNotifier;
    }

    /**
     * Register for crash notifications.
     *
     * @param listener the crash listener.
     */
    public void registerCrashListener(CarApplicationCrashListener listener) {
        mCrashNotifier.registerListener(listener);
    }

    /**
     * Registers for ANR notifications.
     *
     * @param listener the ANR listener.
     */
    public void registerNotRespondingEventListener(CarApplicationNotRespondingEventListener listener) {
        mAnrNotifier.registerListener(listener);
    }

    /**
     * Unregister from crash notifications.
     *
     * @param listener the crash listener.
     */
    public void unregisterCrashListener(CarApplicationCrashListener listener) {
        mCrashNotifier.unregisterListener(listener);
    }

    /**
     * Unregisters from ANR notifications.
     *
     * @param listener the ANR listener.
     */
    public void unregisterNotRespondingEventListener(CarApplicationNotRespondingEventListener listener) {
        mAnrNotifier.unregisterListener(listener);
    }
}
