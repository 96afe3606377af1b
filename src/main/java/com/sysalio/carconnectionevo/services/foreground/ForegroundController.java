package com.sysalio.carconnectionevo.services.foreground;

/**
 * The lifecycle is only start and stop, with no state exposed.
 */
public interface ForegroundController {
    /**
     * Start the controller.
     */
    void start();

    /**
     * Stop the controller.
     */
    void stop();
}
