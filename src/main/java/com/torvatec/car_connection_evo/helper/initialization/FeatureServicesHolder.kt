/*
 * Proxies feature-service availability from an implementation that is set later through
 * setImplementation. Each of the three public members is a StateFlow built from implFlow with
 * flatMapLatest and stateIn. It keeps a fixed initial value until an implementation arrives, then
 * mirrors that implementation's flow and switches again if another one is set. Upstream collection
 * runs on the given dispatcher only while something subscribes.
 */
package com.torvatec.car_connection_evo.helper.initialization

import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import logging.Logger2
import pairing2.FeatureServicesAvailabilityOverWifi
import pairing2.FeatureServicesInterface

/**
 * Part of Evo, it doesn't contain own logic, only proxies
 */
class FeatureServicesHolder(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : FeatureServicesInterface {

    private val implFlow = MutableStateFlow<FeatureServicesInterface?>(null)

    /**
     * Before an implementation is set, emptyFlow leaves this state at its initial value:
     * UNAVAILABLE, with both other fields null.
     */
    private val availabilityOverWifiState = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: availabilityOverWifi uses impl = ${impl == null}")
        impl?.availabilityOverWifi ?: emptyFlow()
    }.stateIn(
        CoroutineScope(dispatcher),
        SharingStarted.WhileSubscribed(),
        initialValue = FeatureServicesAvailabilityOverWifi(
            null,
            FeatureServicesAvailabilityStatus.UNAVAILABLE,
            null
        )
    )

    override val availabilityOverWifi
        get() = availabilityOverWifiState

    private val overWifiState = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: overWifi uses impl = ${impl == null}")
        impl?.wifiAvailability() ?: emptyFlow()
    }.stateIn(
        CoroutineScope(dispatcher),
        SharingStarted.WhileSubscribed(),
        initialValue = listOf()
    )

    /**
     * Returns the same StateFlow on every call, and it starts as an empty list.
     */
    override fun wifiAvailability() = overWifiState

    private val overWifiByVinState = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: overWifiByVin uses impl = ${impl == null}")
        impl?.vehicleAvailability() ?: emptyFlow()
    }.stateIn(
        CoroutineScope(dispatcher),
        SharingStarted.WhileSubscribed(),
        initialValue = null
    )

    override fun vehicleAvailability() = overWifiByVinState

    fun setImplementation(impl: FeatureServicesInterface) {
        // Replacing an earlier implementation cancels collection of its flows in all three states,
        // as long as they have subscribers.
        implFlow.value = impl
    }
}
