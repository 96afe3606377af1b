package com.sysalio.carconnectionevo.services.bluetooth.discovery;

/**
 * Declares no callbacks; implementing it adds only the type.
 */
public interface BluetoothDiscoveryListener {
}
