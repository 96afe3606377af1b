package com.sysalio.carconnectionevo

/**
 * Represents the connection state of the wifi network between the host and the head unit.
 */
enum class SdipWifiConnectionState {
    /**
     * The host is connected to the wifi network.
     */
    CONNECTED,

    /**
     * The host is not connected to the wifi network.
     */
    DISCONNECTED,

    /**
     * The connection state of the wifi network is not known.
     */
    UNKNOWN
}
