package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

/** The reason of the server creation attempt */
sealed class ServerCreationReason {
    /** no server creation was requested, default state */
    object NotRequested : ServerCreationReason() {
        override fun toString(): String {
            return "NotRequested"
        }
    }

    /** server creation was requested, but an error has occurred */
    data class FailedWithError(val error: Throwable?, val btAddress: String) : ServerCreationReason()

    /** server was closed for the specific btAddress */
    data class Closed(val btAddress: String?) : ServerCreationReason() {
        /**
         * Like TcpServerStopReason.Closed, toString hides btAddress, but data class equality still
         * compares it.
         */
        override fun toString(): String {
            return "Closed"
        }
    }
}
