package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import java.util.UUID

/**
 * Unlike ServerAvailability, a created server is held as one TcpToBleBridgeServerDetails value.
 */
sealed class ServerCreationState {
    /** server available as a the result of the client creation */
    data class Created(val serverDetails: TcpToBleBridgeServerDetails) : ServerCreationState()

    /** server creation is in progress */
    data class InCreation(val btAddress: String, val headUnitId: UUID?) : ServerCreationState()

    /** server creation was requested, but was unsuccessful */
    data class Unavailable(val reason: ServerCreationReason) : ServerCreationState()
}
