/*
 * Offers only start and stop, each with no arguments and no result.
 */
package com.sysalio.carconnectionevo.services.foreground;

public interface ForegroundServiceController2 {
    void start();

    void stop();
}
