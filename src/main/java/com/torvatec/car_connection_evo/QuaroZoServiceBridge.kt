/*
 * Connects Dart to the pairing service in both directions. Calls from Dart are handled by the
 * QuaroZoNativeApi overrides. isPairedVehicle answers synchronously. Every other call launches a
 * coroutine on mainScope and returns before the service finishes, with no result sent back. In the
 * other direction, construction starts two collectors on deprioritizedScope, one for the pairing
 * state and one for pairable-vehicle availability. Each emitted value is then relaunched on
 * mainScope before it is pushed to Dart, because Flutter platform-channel messages go out from the
 * main thread. Both dispatchers are constructor parameters and can be replaced.
 */
package com.torvatec.car_connection_evo

import app.quarozo.QuaroZoFlutterApi
import app.quarozo.QuaroZoNativeApi
import com.torvatec.carconnectionevo.BridgeQuaroZoState
import com.sysalio.carconnectionevo.CarConnectionInitializationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import com.sysalio.carconnectionevo.api.PairingState
import com.torvatec.carconnectionevo.BridgePairingState
import pairing2.QuaroZoService

class QuaroZoServiceBridge(
    private val flutterApi: QuaroZoFlutterApi,
    private val quaroZoService: QuaroZoService,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    deprioritizedDispatcher: CoroutineDispatcher = Dispatchers.Default
) : QuaroZoNativeApi {

    private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher)
    private val mainScope = CoroutineScope(mainDispatcher)

    /**
     * The subscriptions start as soon as the bridge is constructed, so Dart can receive updates
     * before it has made any call.
     */
    init {
        Logger.v("QuaroZoServiceBridge init")
        subscribeAndMapPairingState()
        subscribeAndMapPairableVehicleAvailableFlow()
    }

    /**
     * It is not wrapped in a coroutine, so it runs on the calling thread and a
     * CarConnectionInitializationException from isPaired propagates straight to the caller.
     */
    @Throws(CarConnectionInitializationException::class)
    override fun isPairedVehicle(vin: String): Boolean {
        Logger.v("isPairedVehicle($vin)")

        return quaroZoService.isPaired(vin)
    }

    override fun deletePairedVehicles() {
        Logger.v("deletePairedVehicles()")

        // This is fire-and-forget: Dart gets control back before the deletion completes, and any
        // failure stays inside the coroutine.
        mainScope.launch {
            quaroZoService.deletePairedVehicles()
        }
    }

    override fun initPairingWithMostSuitablePairableVehicle() {
        Logger.v("initPairingWithMostSuitablePairableVehicle()")

        mainScope.launch {
            quaroZoService.initPairingWithMostSuitablePairableVehicle()
        }
    }

    override fun initPairingWithTargetedVehicle(vin: String) {
        Logger.v("initPairingWithTargetedVehicle()")

        mainScope.launch {
            quaroZoService.initPairingWithTargetedVehicle(vin)
        }
    }

    override fun subscribeToBluetoothAdapterOnUpdates() {
        Logger.v("subscribeToBluetoothAdapterOnUpdates() - not implemented for android")

        // NOOP not implemented for android
    }

    /**
     * collect suspends for as long as the flow runs, so this coroutine stays alive until the flow
     * completes or deprioritizedScope is cancelled.
     */
    private fun subscribeAndMapPairableVehicleAvailableFlow() {
        deprioritizedScope.launch {
            quaroZoService.bleStateFlow.collect { pairableVehicleAvailable ->
                Logger.v("pairableVehicleAvailable: $pairableVehicleAvailable")

                mainScope.launch {
                    flutterApi.onPairableVehicleAvailable(pairableVehicleAvailable) { result ->
                        Logger.v("onPairableVehicleAvailable result: $result")
                    }
                }
            }
        }
    }

    /**
     * Each emission is turned into a BridgeQuaroZoState that keeps the VIN as it is. For example,
     * a PAIRED state with VIN v becomes BridgeQuaroZoState(BridgePairingState.PAIRED, v).
     */
    private fun subscribeAndMapPairingState() {
        deprioritizedScope.launch {
            quaroZoService.quaroZoStateFlow.collect { pairingState ->
                Logger.v("pairingState: $pairingState")

                mainScope.launch {
                    flutterApi.onQuaroZoStateUpdated(
                        BridgeQuaroZoState(pairingState.state.toBridgePairingStatus(), pairingState.vin)
                    ) { result ->
                        Logger.v("onQuaroZoStateUpdated result: $result")
                    }
                }
            }
        }
    }

    /**
     * Each pairing state has a bridge state of the same name.
     */
    private fun PairingState.toBridgePairingStatus(): BridgePairingState =
        when (this) {
            // The when has no else branch, so adding a PairingState constant breaks compilation
            // until it is mapped here.
            PairingState.OBSTRUCTED_BY_SETTINGS -> BridgePairingState.OBSTRUCTED_BY_SETTINGS
            PairingState.OBSTRUCTED -> BridgePairingState.OBSTRUCTED
            PairingState.OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE -> BridgePairingState.OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE
            PairingState.NOT_CONNECTED -> BridgePairingState.NOT_CONNECTED
            PairingState.CONNECTING -> BridgePairingState.CONNECTING
            PairingState.CONSENT_REJECTED_PERMANENT -> BridgePairingState.CONSENT_REJECTED_PERMANENT
            PairingState.CONSENT_PENDING -> BridgePairingState.CONSENT_PENDING
            PairingState.CONSENT_REJECTED_TEMPORARY -> BridgePairingState.CONSENT_REJECTED_TEMPORARY
            PairingState.CONSENT_TOO_MANY_REQUESTS -> BridgePairingState.CONSENT_TOO_MANY_REQUESTS
            PairingState.CONSENT_STATE_UNKNOWN -> BridgePairingState.CONSENT_STATE_UNKNOWN
            PairingState.PAIRED -> BridgePairingState.PAIRED
        }
}
