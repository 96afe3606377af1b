package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.services.bluetooth.discovery.DiscoveredDevice
import java.util.UUID

/**
 * Data structure holding the information about the Bluetooth device which qualifies for the
 * connection.
 */
data class ConnectableBleDevice(
    val discoveredDevice: DiscoveredDevice,
    val headUnitId: UUID?
) {
    /**
     * False when headUnitId is null, yet such a device still qualifies for connection.
     */
    fun hasHeadUnitId(): Boolean = headUnitId != null
}
