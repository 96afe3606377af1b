package com.sysalio.connected.app;

/**
 * Told by {@link CarApplicationHealthMonitor} when a car application crashed.
 */
public interface CarApplicationCrashListener {

    void onApplicationCrashed(CarApplicationCrash crash);
}
