package com.sysalio.carconnectionevo.services.wifi

import wifi.VehicleAccessPointCredentials

/**
 * Connection state of a Wi-Fi connection.
 */
sealed class WifiConnectionState {

    /**
     * Connection is idle.
     */
    object Idle : WifiConnectionState()

    /**
     * Connection is disconnected.
     */
    object Disconnected : WifiConnectionState()

    /**
     * Connection to the access point of [vehicleAccessPointCredentials] was lost.
     */
    data class ConnectionLost(val vehicleAccessPointCredentials: VehicleAccessPointCredentials): WifiConnectionState()
}
