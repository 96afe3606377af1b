package com.sysalio.connected.car.app;

/**
 * Hears a car SDK app's connection to the core app starting and ending.
 */
public interface ApplicationListener {

    void onCreate(Application application);

    void onTerminate();
}
