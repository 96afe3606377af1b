package com.sysalio.carconnectionevo.services.bluetooth.discovery

/**
 * This enum class defines the possible states of the BLE scanner service.
 */
enum class BleDiscoveryServiceState {
    AVAILABLE,
    UNAVAILABLE,
    UNAVAILABLE_BY_SETTINGS
}
