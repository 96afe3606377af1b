package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

/** The reason why server stopped */
sealed class TcpServerStopReason {
    /** server was not requested */
    object NotRequested : TcpServerStopReason() {
        override fun toString(): String {
            return "NotRequested"
        }
    }

    /** server is closed */
    data class Closed(val btAddress: String?) : TcpServerStopReason() {
        /**
         * Prints only "Closed", leaving btAddress out of logs, while equality still compares it.
         */
        override fun toString(): String {
            return "Closed"
        }
    }

    /** server creation was requested, but an error has occurred */
    data class FailedWithError(val error: Throwable?, val btAddress: String) : TcpServerStopReason()
}
