/*
 * Server lifecycle: created with its details, in creation for a Bluetooth address, or unavailable
 * with a socket close reason.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import java.util.UUID

sealed class ServerState {

    data class Created(val serverDetails: TcpToBleBridgeServerDetails) : ServerState()

    data class InCreation(val btAddress: String, val headUnitId: UUID?) :
        ServerState()

    @Suppress("unused")
    data class Unavailable(val reason: SocketCloseState) : ServerState()
}
