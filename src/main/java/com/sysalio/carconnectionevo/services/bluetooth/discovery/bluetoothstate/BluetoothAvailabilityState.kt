/*
 * Three-value availability reported by the Bluetooth state provider.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate

enum class BluetoothAvailabilityState {
    AVAILABLE,
    UNAVAILABLE,
    UNAVAILABLE_BY_SETTINGS
}
