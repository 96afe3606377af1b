/*
 * Publishes the current vehicle's feature services as a shared state flow by pairing the active
 * pairing service's vehicle identification with the Wi-Fi feature services. Each pairing event
 * switches to that event's identification stream, and a value is built only when a VIN is present.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import app.dependency.DependencyResolver
import pairing2.VehicleFeatureServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import logging.Logger

class VehicleFeatureServiceProvider(
    private val wifiAutomaticPairingServiceProvider: WifiAutomaticPairingServiceProvider,
    private val wifiFeatureServiceProvider: WifiFeatureServiceProvider,
    private val dispatcher: CoroutineDispatcher,
) {
    public constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(WifiFeatureServiceProvider::class.java),
        Dispatchers.IO
    )

    /**
     * Built lazily on first access, so one scope and one shared flow serve all collectors; it
     * holds null until the first combined value and stops collecting upstream once the last
     * subscriber leaves.
     */
    val featureServices: StateFlow<VehicleFeatureServices?> by lazy {
        // Emits only after both sources have produced a value, then again whenever either one
        // changes.
        combine(
            wifiAutomaticPairingServiceProvider.events.transformLatest { carConnectionPairingService ->
                val identificationFlow = carConnectionPairingService.pairingService?.vehicleIdentification
                if (identificationFlow != null) {
                    // transformLatest cancels this collection when a newer pairing event arrives.
                    emitAll(identificationFlow)
                } else {
                    Logger.d("EVO: pairing service is null, emit null VehicleFeatureServices")
                    // Emitting null clears the old VIN, so the result becomes null.
                    emitAll(flowOf(null))
                }
            },
            wifiFeatureServiceProvider.featureServices
        ) { identification, featureServicesWifi ->
            identification?.vin?.let {
                // A null identification or VIN skips this and yields null.
                VehicleFeatureServices(featureServicesWifi, it)
            }
        }.stateIn(
            scope = CoroutineScope(dispatcher),
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )
    }
}
