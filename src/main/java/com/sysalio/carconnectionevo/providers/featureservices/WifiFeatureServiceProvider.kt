/*
 * Turns Wi-Fi automatic pairing events into a StateFlow of the feature services offered by the
 * currently paired service. Each extension of that service is mapped to a feature service using
 * the service's IP address, and extensions the mapper returns null for are dropped. Every
 * resulting list is then passed through the bridge holder's createBridges before it is published.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.util.SdipCoreWifiExtensionsMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import pairing2.FeatureService

class WifiFeatureServiceProvider(
    private val wifiAutomaticPairingServiceProvider: WifiAutomaticPairingServiceProvider,
    private val wifiExtensionsMapper: SdipCoreWifiExtensionsMapper,
    private val dispatcher: CoroutineDispatcher,
    private val featureServiceTcpToTcpBridgeHolder: FeatureServiceBridges,
) {

    /**
     * Built on first access. Collection starts only when the first subscriber arrives, then runs
     * in a scope on the given dispatcher. Until the first list is produced, subscribers see an
     * empty list.
     */
    @Suppress("OPT_IN_USAGE")
    val featureServices: StateFlow<List<FeatureService>> by lazy {
        // flatMapLatest cancels collecting the previous pairing service's extensions as soon as a
        // new pairing event arrives.
        wifiAutomaticPairingServiceProvider.events.flatMapLatest { pairing ->
            val pairingService = pairing.pairingService
            if (pairingService != null) {
                // A new list is emitted every time the current service's extensions flow emits.
                pairingService.extensions.map { extensions ->
                    extensions.mapNotNull { extension ->
                        wifiExtensionsMapper.mapToFeatureService(extension, pairingService.ipAddress)
                    }
                }
            } else {
                // This single empty emission replaces the previous service's list, so subscribers
                // don't keep stale feature services.
                Logger.e("EVO: pairing service is null, emit empty list")
                flow { emit(emptyList<FeatureService>()) }
            }
        }.map { featureServiceTcpToTcpBridgeHolder.createBridges(it) }
            .stateIn(CoroutineScope(dispatcher), SharingStarted.Lazily, emptyList())
    }

    /**
     * Resolves collaborators from the container, always uses Dispatchers.IO, and calls the
     * factory's create once per provider instance.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        wifiAutomaticPairingServiceProvider = dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        wifiExtensionsMapper = dependencyContainer.resolve(SdipCoreWifiExtensionsMapper::class.java),
        dispatcher = Dispatchers.IO,
        featureServiceTcpToTcpBridgeHolder = dependencyContainer
            .resolve(FeatureServiceBridgesFactory::class.java)
            .create(),
    )
}
