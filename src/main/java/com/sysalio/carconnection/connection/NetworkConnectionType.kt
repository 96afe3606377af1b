package com.sysalio.carconnection.connection

/**
 *
 * The type of connection to the car
 */
enum class NetworkConnectionType {
    /**
     * Reordering these constants changes their ordinal values and natural ordering.
     */
    BLUETOOTH, WIFI
}
