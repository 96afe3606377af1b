package com.torvatec.smacc.gms.rke

/**
 * Connection state of a vehicle as the digital car key framework reports it.
 */
enum class VehicleConnectionState {
    CONNECTION_STATE_CONNECTED,
    CONNECTION_STATE_DISCONNECTED,
}
