package com.sysalio.carconnectionevo.services.bluetooth.discovery;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * A BLE discovery: the devices it finds, whether it can run, and its start and stop.
 */
public interface BluetoothDiscoveryListener {
    Flow<DiscoveredDevice> discoveries();

    StateFlow<BleDiscoveryServiceState> observeState();

    void start(boolean foregroundScanning);

    void stop();
}
