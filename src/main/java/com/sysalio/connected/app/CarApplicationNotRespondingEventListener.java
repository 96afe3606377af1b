package com.sysalio.connected.app;

/**
 * Told by {@link CarApplicationHealthMonitor} when a car application's thread did not answer its
 * {@link CarApplicationThreadWatchdog} in time.
 */
public interface CarApplicationNotRespondingEventListener {

    /**
     * @param appId the application that does not respond
     * @param blockedMillis how long its thread has not run the watchdog's check
     */
    void onApplicationNotResponding(String appId, long blockedMillis);
}
