/*
 * Exposes a state as a MutableStateFlow, so any holder can both read and set it.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface BluetoothStateSource {
    MutableStateFlow getState();
}
