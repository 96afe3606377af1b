/*
 * Two-valued network link state: either connected or disconnected.
 */
package com.sysalio.carconnection.connection

enum class NetworkConnectionState {
    DISCONNECTED, CONNECTED
}
