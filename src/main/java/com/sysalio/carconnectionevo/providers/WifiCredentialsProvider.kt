/*
 * Exposes the vehicle access point credentials from the current BLE pairing as a shared event
 * flow. The flow is built once on first request and then collected on the given dispatcher, so
 * every caller receives the same shared instance.
 */
package com.sysalio.carconnectionevo.providers

import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn
import wifi.VehicleAccessPointCredentials

class WifiCredentialsProvider(
    private val blePairingProvider: SdipCoreProvider,
    private val dispatcher: CoroutineDispatcher,
) : EventFlowProvider {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        Dispatchers.Default,
    )

    /**
     * Because of lazy, collection begins at the first getEventFlow call. From then on
     * SharingStarted.Eagerly keeps it running whether or not anyone subscribes. replay = 1 gives
     * each new subscriber the latest credentials list, or null.
     */
    private val accessPointCredentialsFlow by lazy {
        // A new pairing cancels the previous accessPointCredentials collection. No pairing service yields
        // null, and repeated equal values are suppressed.
        blePairingProvider.events.flatMapLatest { pairing ->
            pairing.pairingService?.accessPointCredentials ?: flowOf(null)
        }.distinctUntilChanged()
            .shareIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, replay = 1)
    }

    override fun getEventFlow(): SharedFlow<List<VehicleAccessPointCredentials>?> = accessPointCredentialsFlow
}
