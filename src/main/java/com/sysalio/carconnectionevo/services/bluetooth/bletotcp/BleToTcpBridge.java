package com.sysalio.carconnectionevo.services.bluetooth.bletotcp;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import kotlinx.coroutines.flow.Flow;

/**
 * Bridges BLE communication to a TCP communication.
 */
public interface BleToTcpBridge {
    /**
     * The incoming data flow.
     *
     * @return a [Flow]
     */
    Flow<ServerAvailability> getIncomingData();

    /**
     * Binds the [BleToTcpBridge] to a BLE device and the provided port.
     */
    void connect(BluetoothDevice device, int port, UUID uuid);

    /**
     * Disconnect the [BleToTcpBridge] from the currently connected BLE device.
     */
    void disconnect();

    /**
     * Start the bridge.
     */
    void start();

    /**
     * Outgoing messages are plain strings, while received data comes back through getIncomingData.
     */
    void sendMessage(String message);
}
