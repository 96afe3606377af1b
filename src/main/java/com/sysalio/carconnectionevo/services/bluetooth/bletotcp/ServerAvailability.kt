/*
 * Reports whether a bridge server can be used: available with host, port and Bluetooth address,
 * still in creation, or unavailable with a close reason.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import java.util.UUID

sealed class ServerAvailability {

    data class Available(
        val host: String,
        val port: Int,
        val btAddress: String,
        val headUnitId: UUID?
    ) : ServerAvailability(
    )

    data class InCreation(val btAddress: String, val headUnitId: UUID?) :
        ServerAvailability() {
        override fun toString() = "InCreation"
    }

    @Suppress("unused")
    data class Unavailable(val reason: BridgeCloseState) : ServerAvailability()
}
