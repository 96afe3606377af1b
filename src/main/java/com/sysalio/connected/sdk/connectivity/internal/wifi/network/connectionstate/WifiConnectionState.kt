package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

/** Which kind of Wi-Fi network the phone is on, as the [WifiConnectionStateMachine] found it. */
enum class WifiConnectionState {
    NO_WIFI_CONNECTED,
    FOREIGN_NETWORK_CONNECTED,
    MGU_NETWORK_CONNECTED,
    IDC_NETWORK_CONNECTED
}
