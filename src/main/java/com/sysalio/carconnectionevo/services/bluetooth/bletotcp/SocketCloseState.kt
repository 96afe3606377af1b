/*
 * Mirrors BridgeCloseState for sockets: closed, no close requested, or failed with an error and a
 * Bluetooth address.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

sealed class SocketCloseState {

    data class Closed(val address: String?) : SocketCloseState() {
        override fun toString() = "Closed"
    }

    object NotRequested : SocketCloseState() {

        override fun toString() = "NotRequested"
    }

    data class FailedWithError(val error: Throwable?, val btAddress: String) :
        SocketCloseState()
}
