package com.sysalio.connected.car.app;

/**
 * A car SDK app connected to the core app.
 */
public interface Application {
}
