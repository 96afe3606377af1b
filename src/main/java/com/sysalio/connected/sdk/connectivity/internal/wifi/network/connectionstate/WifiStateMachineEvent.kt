/*
 * Lists the inputs of the Wi-Fi connection state machine: connection changes, a network being
 * chosen, IPv4 becoming available or timing out, and which subnet was found.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

/** The events that drive the [WifiConnectionStateMachine]. */
enum class WifiStateMachineEvent {
    WIFI_CONNECTED,
    WIFI_DISCONNECTED,
    NO_WIFI_CONNECTED,
    ONLY_FOREIGN_NETWORKS_CONNECTED,
    WIFI_CHOSEN,
    IPV4_AVAILABLE,
    IPV4_CHECK_TIMEOUT,
    CONNECTED_TO_MGU_SUBNET,
    CONNECTED_TO_IDC_SUBNET,
    CONNECTED_TO_NO_CAR_SUBNET
}
