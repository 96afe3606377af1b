/*
 * Lists the connection states the service displays, plus string keys naming client kinds in the
 * registry.
 */
package com.sysalio.carconnection.service

/**
 * Possible service states
 */
enum class ServiceState {

    DEACTIVATED,
    BT_CONNECTED,
    BT_CONNECTED_TO_MGU,
    MGU_SDK_CONNECTED,
    A4A_SDK_CONNECTED,
    FULLY_CONNECTED_TO_MGU;

    /**
     * Keys passed to clientRegistry, for example "bt" by BluetoothStateListener.
     */
    companion object {
        const val CONNECTION_BLE = "ble"
        const val CONNECTION_BLUETOOTH = "bt"
        const val CONNECTION_MGU_SDK = "mgu-sdk"
        const val CONNECTION_A4A_SDK = "a4a-sdk"
        const val CONNECTION_USB = "usb"
    }
}
