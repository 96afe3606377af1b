package com.sysalio.carconnectionevo.providers.sdipcore.wifi;

/**
 * Controls WiFi state changes.
 */
public interface WifiController {
    /**
     * Starts the WiFi controller.
     */
    void start();

    /**
     * Stops the WiFi controller.
     */
    void stop();
}
