package com.sysalio.carconnectionevo.services.wifi

import wifi.VehicleAccessPointCredentials

/**
 * Connection state of a Wi-Fi connection.
 */
sealed class WifiConnectionState2 {

    /**
     * Connection is idle.
     */
    object Idle : WifiConnectionState2()

    /**
     * Connection is disconnected.
     */
    object Disconnected : WifiConnectionState2()

    /**
     * Connection to the access point of [vehicleAccessPointCredentials] was lost.
     */
    data class ConnectionLost(val vehicleAccessPointCredentials: VehicleAccessPointCredentials): WifiConnectionState2()
}
