package com.sysalio.carconnection.connection

internal enum class NetworkConnectionState {
    /**
     * Only two states, with no intermediate connecting state as in CarConnectionState.
     */
    DISCONNECTED, CONNECTED
}
