package com.sysalio.carconnectionevo.services.bluetooth;

import pairing2.QuaroZoService;

/**
 * Redeclares start and stop on top of QuaroZoService.
 */
public interface BluetoothService extends QuaroZoService {
    /**
     * Starts the Bluetooth service.
     */
    void start();

    /**
     * Stops the Bluetooth service.
     */
    void stop();

}
