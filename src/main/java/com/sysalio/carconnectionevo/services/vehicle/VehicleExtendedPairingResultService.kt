/*
 * Merges extended pairing results from the Wi-Fi and BLE providers and drops consecutive
 * duplicates. While the session flag is set, it maps each result to a vehicle state and hands that
 * state to the first compatible handler. Collection starts in init, on a scope built from the
 * given dispatcher, so results are consumed from construction onward. startListening and
 * stopListening only toggle the flag. Results that arrive while it is false are dropped, not
 * buffered.
 */
package com.sysalio.carconnectionevo.services.vehicle

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.models.pairing.PairingResult
import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import logging.Logger2
import model.VehicleIdentification
import pairing.VehicleExtendedPairingHandler

/**
 * The VehicleExtendedPairingResultService handles the pairing result and if necessary emits events to the VehicleExtendedPairingHandler.
 *
 * @property eventHandlers a list of all available vehicle pairing event handlers.
 * @property wifiAutomaticPairingServiceProvider a provider for the SDIP wifi pairing service.
 * @property bleAutomaticPairingServiceProvider a provider for the SDIP ble pairing service.
 * @property dispatcher a Dispatcher handle the coroutine context.
 */
class VehicleExtendedPairingResultService(
    private val eventHandlers: List<VehicleStateSource>,
    private val wifiAutomaticPairingServiceProvider: SdipCoreProvider,
    private val bleAutomaticPairingServiceProvider: SdipCoreProvider,
    private val dispatcher: CoroutineDispatcher
) {
    private val logTag = VehicleExtendedPairingResultService::class.java.simpleName
    /**
     * Starts as false, so nothing is forwarded until startListening is called.
     */
    private val sessionActive = MutableStateFlow(false)
    private val scope = CoroutineScope(dispatcher)

    /**
     * Runs after the properties declared above are initialised. The scope and flag therefore
     * already exist when the subscription is launched, and moving this block above them would
     * break that.
     */
    init {
        subscribeToExtendedPairingResultFlows()
    }

    /**
     * Wires a single handler, VehicleExtendedPairingHandler, and collects on Dispatchers.Default.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        eventHandlers = listOf(
            dependencyContainer.resolve(VehicleExtendedPairingHandler::class.java)
        ),
        wifiAutomaticPairingServiceProvider = dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        bleAutomaticPairingServiceProvider = dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        dispatcher = Dispatchers.Default
    )

    private fun forwardToHandler(event: VehicleState) {
        // Only the first compatible handler in list order gets the event. refresh runs in its own
        // coroutine, so the collector does not wait for it.
        eventHandlers.firstOrNull { it.isCompatible(event) }
            ?.also { handler ->
                scope.launch {
                    Logger2.d("Handle VehicleExtendedPairingEvent=$event")
                    handler.refresh(event)
                }
            }
            ?: Logger2.d("EVO: Did not found a handler to process VehicleExtendedPairingEvent=$event")
    }

    private fun mapPairingResult(pairingResult: PairingResult?, vehicleIdentification: VehicleIdentification?): VehicleState =
        when {
            // Only a Failed result with isClientRemoved set and a non-null identification maps to
            // ResetQuaroZo. Everything else, including a null result or a removed client with null
            // identification, becomes UnknownVehicle.INSTANCE and is still forwarded.
            pairingResult is PairingResult.Failed && pairingResult.isClientRemoved && vehicleIdentification != null ->
                ResetQuaroZo(vehicleIdentification)
                    .also { Logger2.d("EVO: mapped ExtendedPairingResult=$pairingResult, VehicleIdentification=$vehicleIdentification to ResetQuaroZo") }

            else -> UnknownVehicle.INSTANCE
        }

    /**
     * The service starts the <code>VehicleExtendedPairingResultService</code> and listen to incoming vehicle pairing results.
     */
    fun startListening() {
        Logger2.d("EVO: start listening to vehicle session events")
        sessionActive.value = true
    }

    /**
     * The service stops the <code>VehicleExtendedPairingResultService</code> and ignores incoming vehicle pairing results.
     */
    fun stopListening() {
        Logger2.d("EVO: stop listening to vehicle session events")
        sessionActive.value = false
    }

    private fun subscribeToExtendedPairingResultFlows() {
        // distinctUntilChanged compares whole pairs before the session gate. A pair seen while
        // stopped and repeated right after startListening is therefore suppressed, even if the
        // repeat comes from the other transport.
        val extendedPairingResultFlow: Flow<Pair<VehicleIdentification?, PairingResult?>> =
            merge(
                wifiAutomaticPairingServiceProvider.events.flatMapLatest {
                    it.vehicleExtendedPairingResult
                },
                bleAutomaticPairingServiceProvider.events.flatMapLatest {
                    it.vehicleExtendedPairingResult
                }
            ).distinctUntilChanged()

        scope.launch {
            extendedPairingResultFlow.collect { (vehicleIdentification, pairingResult) ->
                val isSessionActive = sessionActive.value
                Logger2.tag(logTag)
                    .d("EVO: received new ExtendedPairingResult=$pairingResult VehicleIdentification=$vehicleIdentification, is service started? $isSessionActive")
                if (!isSessionActive) return@collect

                forwardToHandler(mapPairingResult(pairingResult, vehicleIdentification))
            }
        }
    }
}
