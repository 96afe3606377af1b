package com.sysalio.carconnectionevo.services.bluetooth

import logging.Logger
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BridgeCloseState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerAvailability
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan

/**
 * Functions for creating BLE connections automatically.
 */
object BleAutomaticFlow {

    /**
     * Applied in flatMapLatest before a state marked delayRequired is emitted.
     */
    private const val CONSECUTIVE_CONNECTIONS_DELAY = 2000L

    /**
     * Computes the retry count for the next [BleDevicesConnectionInfo].
     *
     * * -1 when the device of the current bridge state is no longer among the connectable devices.
     * * 0 when the bridge is available.
     * * The previous count, increased by one if a delay is required, when the peripheral address is unchanged.
     * * 0 when the peripheral address has changed.
     *
     * The peripheral addresses are taken from the bridge states via [getPeripheralAddress].
     */
    private fun computeRetryCount(
        info: BleDevicesConnectionInfo,
        currentBridgeState: ServerAvailability,
        delayRequired: Boolean,
        connectableBleDevices: List<ConnectableBleDevice>
    ): Int {
        var retryCount = info.retryCount
        val prevAddressFromState = info.bridgeState.getPeripheralAddress()
        val currentAddressFromState = currentBridgeState.getPeripheralAddress()

        // Checked first, so a lost device gives -1 even when the bridge is Available. An empty
        // device list always gives -1.
        val deviceStillSeen = connectableBleDevices.any { it.discoveredDevice.bluetoothDevice.address == currentAddressFromState }
        retryCount = when {
            !deviceStillSeen -> {
                Logger.d("EVO: Lost target device for auto-connect! Setting retries to 0")
                -1
            }
            currentBridgeState is ServerAvailability.Available -> {
                Logger.d("EVO: Connection successful! Setting retries to 0")
                0
            }
            // Reached only when the current address matched a device. Example: InCreation(A) then
            // FailedWithError(A) raises 0 to 1, InCreation(A) keeps 1, Available(A) resets to 0.
            prevAddressFromState == currentAddressFromState -> {
                if (delayRequired) {
                    retryCount++
                    Logger.d("EVO: Consecutive retry count for $currentAddressFromState increased to: $retryCount")
                } else {
                    Logger.d("EVO: Consecutive retry count for $currentAddressFromState remains at: $retryCount")
                }
                retryCount
            }
            else -> {
                Logger.d("EVO: Different BtAddress -> reset retries to 0")
                0
            }
        }
        return retryCount
    }

    /**
     * Extracts the peripheral address from the given [ServerAvailability] instance.
     */
    fun ServerAvailability.getPeripheralAddress(): String? = when (this) {
        is ServerAvailability.InCreation -> btAddress
        is ServerAvailability.Available -> btAddress
        is ServerAvailability.Unavailable -> when (val closeReason = reason) {
            is BridgeCloseState.FailedWithError -> closeReason.btAddress
            is BridgeCloseState.Closed -> closeReason.address
            // A null address makes shouldDelayNextConnection return false for the next step.
            BridgeCloseState.NotRequested -> null
        }
    }

    /**
     * Used to create new connections automatically.
     *
     * Once the process starts, the first connection packet is emitted with 0 delay.
     * Each next connection packet is either emitted with 2 s of delay or not.
     */
    fun createAutoConnectFlow(
        connectableBleDevicesFlow: Flow<List<ConnectableBleDevice>>,
        l2capTcpBridgeAvailabilityFlow: Flow<ServerAvailability>
    ): Flow<BleDevicesConnectionInfo> = connectableBleDevicesFlow
        // Send updates only, if the devices list has changed.
        .distinctUntilChanged { old, new ->
            old.size == new.size &&
                old.zip(new).all { (oldDevice, newDevice) ->
                    oldDevice.discoveredDevice.bluetoothDevice.address == newDevice.discoveredDevice.bluetoothDevice.address &&
                        oldDevice.headUnitId == newDevice.headUnitId
                }
        }
        .combine(l2capTcpBridgeAvailabilityFlow) { devices, bridgeState -> Pair(devices, bridgeState) }
        .scan(
            BleDevicesConnectionInfo(
                emptyList(),
                ServerAvailability.Unavailable(BridgeCloseState.NotRequested),
                delayRequired = false
            )
        ) { prev, pair ->
            val (devices, currentBridgeState) = pair
            // The delay decision is computed before the count, because the count grows only when a
            // delay is required.
            val delayRequired = shouldDelayNextConnection(prev.bridgeState, currentBridgeState)
            val retryCount = computeRetryCount(
                info = prev,
                currentBridgeState = currentBridgeState,
                delayRequired = delayRequired,
                connectableBleDevices = devices
            )
            Logger.d(
                "EVO: scan: " +
                    "prev=${prev.bridgeState.getPeripheralAddress()} " +
                    "newBridge=${currentBridgeState.getPeripheralAddress()} " +
                    "willDelay=$delayRequired " +
                    "retries=$retryCount"
            )
            // The -1 marker becomes deviceLost and is clamped to 0. The next step therefore counts
            // from 0 after a loss.
            BleDevicesConnectionInfo(
                connectableBleDevice = devices, // update with current available devices
                bridgeState = currentBridgeState,
                delayRequired = delayRequired,
                deviceLost = retryCount == -1,
                retryCount = retryCount.coerceAtLeast(0)
            )
        }
        .flatMapLatest { connectionInfo ->
            flow {
                // Because of flatMapLatest, a newer state cancels this block. A pending 2 s delay
                // is then dropped and the older info is never emitted.
                Logger.d("EVO: flatmap flow: $connectionInfo, ${connectionInfo.connectableBleDevice.lastOrNull()}")
                // Only consecutive errors for the same peripheral get here. A first failure after
                // a success also counts, since the previous state carried that address.
                if (connectionInfo.delayRequired) {
                    delay(CONSECUTIVE_CONNECTIONS_DELAY)
                }
                emit(connectionInfo)
            }
        }

    /**
     * Checks, if new connections should be created with delay starting from the *next* one.
     *
     * Delay is required only when the bridge failed with an error for the same peripheral
     * as in the previous bridge state and the bridge state has changed.
     */
    fun shouldDelayNextConnection(
        previousBridgeState: ServerAvailability,
        currentBridgeState: ServerAvailability
    ): Boolean {
        // Any non-Unavailable state clears the delay, so a retry right after a success or creation
        // starts at once.
        if (currentBridgeState !is ServerAvailability.Unavailable) {
            Logger.d("EVO: Current bridge state was $currentBridgeState -> no delay for next connection creation")
            // Not delaying next attempt when bridge state is other than "Unavailable"
            return false
        }
        val unavailability = currentBridgeState.reason
        if (unavailability !is BridgeCloseState.FailedWithError) {
            Logger.d("EVO: Unavailability reason for current bridge state: $unavailability -> no delay for next connection creation")
            // Not delaying next attempt when the bridge was closed or not requested
            return false
        }
        val connectionFailedAddress = unavailability.btAddress
        val previousPeripheralAddress = previousBridgeState.getPeripheralAddress()
        // Covers the scan seed and NotRequested states, so the first real step never delays.
        if (previousPeripheralAddress == null) {
            Logger.d("EVO: No peripheral address from previous bridge state -> no delay")
            return false
        }
        // Checking, if previous bridge state had the address, the same as
        // the last known address for which the current bridge state is bound.
        return if (previousPeripheralAddress == connectionFailedAddress && previousBridgeState != currentBridgeState) {
            Logger.d("EVO: Peripheral unchanged ($connectionFailedAddress) and state changed -> delaying next connection by $CONSECUTIVE_CONNECTIONS_DELAY ms")
            true
        } else {
            Logger.d("EVO: Either different device or same state -> no delay")
            false
        }
    }
}
