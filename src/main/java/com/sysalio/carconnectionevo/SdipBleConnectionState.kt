package com.sysalio.carconnectionevo

/**
 * Represents the available states of a BLE Connection
 */
enum class SdipBleConnectionState {
    /**
     * The connection to the device is established.
     */
    CONNECTED,

    /**
     * The connection to the device is currently being created.
     */
    IN_CREATION,

    /**
     * The connection to the device is currently not available.
     */
    DISCONNECTED
}
