package com.sysalio.carconnectionevo.services.foreground

/**
 * Describes a single connection, given by [connectionType].
 * The [id] defaults to the name of the [connectionType].
 */
data class VehicleConnection(val connectionType: ConnectionType, val id: String = connectionType.name)
