/*
 * Bundles a bridge server's IP address and port with its Bluetooth address.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import java.util.UUID

data class TcpToBleBridgeServerDetails(
    val ipAddress: String,
    val port: Int,
    val btAddress: String,
    val headUnitId: UUID?
)
