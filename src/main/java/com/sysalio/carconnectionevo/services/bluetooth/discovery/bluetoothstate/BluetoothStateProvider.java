package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Obtains the current Bluetooth state and sends updates.
 */
public interface BluetoothStateProvider {
    /**
     * Notifies any subscriber of the current Bluetooth state.
     *
     * @return a flow containing the Bluetooth state
     */
    StateFlow<BluetoothAvailabilityState> getBluetoothState();
}
