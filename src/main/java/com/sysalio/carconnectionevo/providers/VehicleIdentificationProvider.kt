/*
 * Merges vehicle identification from the Wi-Fi and BLE pairing providers into one state flow. Each
 * provider's pairing events are switched to that pairing's identification flow. The two sides are
 * then combined, with Wi-Fi preferred, and exposed as a StateFlow that starts at null.
 */
package com.sysalio.carconnectionevo.providers

import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import model.VehicleIdentification

class VehicleIdentificationProvider(
    private val wifiPairingServiceProvider: SdipCoreProvider,
    private val blePairingServiceProvider: SdipCoreProvider,
    private val deprioritizedDispatcher: CoroutineDispatcher,
) : StatusProvider {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        Dispatchers.Default,
    )

    /**
     * combine waits for a value from every source, so the null emitted by onStart lets output
     * start before either side has a pairing. Example: Wi-Fi null and BLE X gives X, while Wi-Fi Y
     * and BLE X gives Y. Each call builds a new StateFlow in a new scope, and upstream runs only
     * while it has subscribers.
     */
    override fun getStatus(): StateFlow<@JvmSuppressWildcards VehicleIdentification?> =
        combine(
            vehicleIdentificationFlow(wifiPairingServiceProvider, "WifiFlow").onStart { emit(null) },
            vehicleIdentificationFlow(blePairingServiceProvider, "BleFlow").onStart { emit(null) },
        ) { wifi, ble ->
            Logger.d("EVO: VehicleIdentification Wi-Fi: $wifi and BLE: $ble")
            // Wi-Fi information takes precedence over BLE
            wifi ?: ble
        }.stateIn(CoroutineScope(deprioritizedDispatcher), SharingStarted.WhileSubscribed(), null)

    private fun vehicleIdentificationFlow(provider: SdipCoreProvider, logTag: String): Flow<VehicleIdentification?> =
        provider.events.flatMapLatest { pairing ->
            Logger.d("EVO: $logTag: VehicleIdentification received new Pairing ${pairing.pairingService}")
            // A pairing without a pairing service yields null. flatMapLatest cancels the previous
            // identification flow once a new pairing arrives.
            pairing.pairingService?.vehicleIdentification ?: flow { emit(null) }
        }
}
