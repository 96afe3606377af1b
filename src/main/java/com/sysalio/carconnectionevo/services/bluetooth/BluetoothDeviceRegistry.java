package com.sysalio.carconnectionevo.services.bluetooth;

import java.util.UUID;

import kotlinx.coroutines.flow.v_2;

public interface BluetoothDeviceRegistry {
    void clear();

    v_2 getDevices();

    /**
     * Lookups accept either an address or a UUID, and both return ConnectableBleDevice.
     */
    ConnectableBleDevice lookupByAddress(String address);

    ConnectableBleDevice lookupById(UUID uuid);
}
