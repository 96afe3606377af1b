/*
 * Holds one auto-connect step; createAutoConnectFlow clamps retryCount at zero and flags a lost
 * device with deviceLost instead.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerAvailability

data class BleDevicesConnectionInfo(
    val connectableBleDevice: List<ConnectableBleDevice>,
    val bridgeState: ServerAvailability,
    val delayRequired: Boolean,
    val retryCount: Int = 0,
    val deviceLost: Boolean = false
)
