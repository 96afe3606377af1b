package com.sysalio.carconnection.connection

/**
 * The connection state for the car.
 *
 */
enum class CarConnectionState {
    /**
     * UNKNOWN is first, so it has ordinal zero.
     */
    UNKNOWN, DISCONNECTED, CONNECTING, CONNECTED
}
