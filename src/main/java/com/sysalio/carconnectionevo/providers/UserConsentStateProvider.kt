/*
 * Merges consent-state updates from two pairing-service providers into one shared stream. For each
 * provider, every new event switches to that event's pairing service consent flow, and a scan
 * seeded with UNKNOWN folds the updates so a drop to UNKNOWN can be flagged. The two folded
 * streams are interleaved, consecutive equal values are dropped, and the result is shared on a
 * scope built from the given dispatcher, replaying the latest value to new subscribers.
 */
package com.sysalio.carconnectionevo.providers

import app.dependency.DependencyResolver
import logging.Logger
import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn

/**
 * Produces current user consent state from the Wi-Fi and BLE pairing services through [StateFlowProvider]
 */
class UserConsentStateProvider(
    private val wifiPairingServiceProvider: SdipCoreProvider,
    private val blePairingServiceProvider: SdipCoreProvider,
    private val deprioritizedDispatcher: CoroutineDispatcher
) : StateFlowProvider {

    /**
     * Resolves the Wi-Fi and BLE automatic pairing providers from the container and runs sharing
     * on Dispatchers.IO.
     */
    @Suppress("unused")
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        Dispatchers.IO
    )

    /**
     * Each call builds a new shared flow and a new scope, so callers should keep the returned flow
     * rather than call again. Each scan emits its UNKNOWN seed before any event, and whichever
     * transport emits last sets the current value.
     */
    override fun getStateFlow(): SharedFlow<VehicleUserConsentState> =
        merge(
            vehicleUserConsentFlow(wifiPairingServiceProvider, "WifiFlow")
                .scan(VehicleUserConsentState(UserConsentState.UNKNOWN, null)) { current, incoming ->
                    mergeConsentState(current, incoming)
                },
            vehicleUserConsentFlow(blePairingServiceProvider, "BleFlow")
                .scan(VehicleUserConsentState(UserConsentState.UNKNOWN, null)) { current, incoming ->
                    mergeConsentState(current, incoming)
                }
        ).distinctUntilChanged()
            .shareIn(scope = CoroutineScope(deprioritizedDispatcher),
                started = SharingStarted.WhileSubscribed(), replay = 1)

    // An UNKNOWN state that follows a known, non-error state is reported as GENERIC_ERROR
    private fun mergeConsentState(current: VehicleUserConsentState, incoming: VehicleUserConsentState): VehicleUserConsentState {
        // Example: current GENERIC_ERROR and incoming UNKNOWN returns UNKNOWN, so a second UNKNOWN
        // in a row clears the error.
        return if (incoming.state == UserConsentState.UNKNOWN &&
            current.state != UserConsentState.GENERIC_ERROR &&
            current.state != UserConsentState.UNKNOWN
        ) {
            // Keeps the previous headUnitId, because the fallback UNKNOWN carries null.
            VehicleUserConsentState(UserConsentState.GENERIC_ERROR, current.headUnitId)
        } else {
            incoming
        }
    }

    /**
     * flatMapLatest cancels the previous service's consent flow on each new event, so only the
     * newest service's states pass. logTag tells the two sources apart in the logs.
     */
    private fun vehicleUserConsentFlow(pairingServiceProvider: SdipCoreProvider, logTag: String): Flow<VehicleUserConsentState> {
        return pairingServiceProvider.events
            .flatMapLatest {
                Logger.d("$LOG_TAG: $logTag: UserConsentStateProvider received new Pairing ${it.pairingService}")
                it.pairingService?.userConsentState
                // without a pairing service the state falls back to unknown
                    ?: flow { emit(VehicleUserConsentState(UserConsentState.UNKNOWN, null)) }
            }
            .onEach {
                Logger.d("$LOG_TAG: $logTag: new userConsentState:$it")
            }
    }

    companion object {
        /**
         * Prefix shared by every log line from this provider.
         */
        private const val LOG_TAG = "EVO"
    }
}
