package com.sysalio.carconnectionevo.services.bluetooth;

import pairing2.ServiceComponent;

/**
 * Redeclares start and stop on top of ServiceComponent.
 */
public interface BluetoothService extends ServiceComponent {
    /**
     * Starts the Bluetooth service.
     */
    void start();

    /**
     * Stops the Bluetooth service.
     */
    void stop();

}
