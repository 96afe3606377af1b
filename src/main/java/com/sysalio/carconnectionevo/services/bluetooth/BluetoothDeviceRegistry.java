/*
 * Device store that exposes its devices as a mutable state flow, supports lookups by address or
 * UUID, and can be cleared.
 */
package com.sysalio.carconnectionevo.services.bluetooth;

import java.util.UUID;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface BluetoothDeviceRegistry {
    void clear();

    MutableStateFlow getDevices();

    ConnectableBleDevice lookupByAddress(String address);

    ConnectableBleDevice lookupById(UUID uuid);
}
