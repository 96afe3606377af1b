/*
 * Exposes the vehicle activation state of whichever pairing service the SDIP core provider most
 * recently reported. Each new provider event replaces the previously followed activationState
 * flow. Events with no pairing service or no activation state yield Idle. Equal consecutive states
 * are collapsed before sharing.
 */
package com.sysalio.carconnectionevo.services.wifi

import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.services.VehicleActivationState
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class VehicleWifiStateProvider(
    private val pairingServiceProvider: SdipCoreProvider,
    private val dispatcher: CoroutineDispatcher,
) : WifiStateSource {

    /**
     * The BLE automatic pairing service provider is resolved and used as the SdipCoreProvider.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        Dispatchers.IO
    )

    private val tag = VehicleWifiStateProvider::class.java.name

    /**
     * flatMapLatest drops the previous activationState flow on each new pairing state. If there is no
     * pairing service or vehicle info, it emits Idle.
     */
    private val wifiState = pairingServiceProvider.events
        .flatMapLatest { pairingServiceState ->
            pairingServiceState.pairingService?.activationState?.map {
                timber.log.Timber.tag(tag).d("EVO: received new VehicleWifiAP state: $it")
                it
            } ?: flowOf(VehicleActivationState.Idle)
        }
        .distinctUntilChanged()
        .shareIn(CoroutineScope(dispatcher), SharingStarted.WhileSubscribed(), 1)

    override fun observeState(): SharedFlow<VehicleActivationState> =
        wifiState
}
