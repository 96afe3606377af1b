/*
 * Models how a bridge close ended: a normal close, a failure with its error and address, or no
 * close requested.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

sealed class BridgeCloseState {

    data class Closed(val address: String?) : BridgeCloseState() {
        override fun toString() = "Closed"
    }

    data class FailedWithError(val error: Throwable?, val btAddress: String) :
        BridgeCloseState()

    object NotRequested : BridgeCloseState() {

        override fun toString() = "NotRequested"
    }
}
