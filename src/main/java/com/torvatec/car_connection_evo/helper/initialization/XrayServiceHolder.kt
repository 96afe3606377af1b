/*
 * Lets XrayServiceApi callers obtain scan results, BLE and Wi-Fi connection states and core
 * discovery info before the real service is set. Each getter returns one StateFlow, built at
 * construction. transformLatest switches it to the matching flow of the instance in implFlow, and
 * stateIn turns the result into a state flow. Until setImpl runs, the getters report their initial
 * values: an empty list, DISCONNECTED, or a default SdipCoreDiscoveryInfo.
 */
package com.torvatec.car_connection_evo.helper.initialization

import discovery.SdipCoreDiscoveryInfo
import com.sysalio.carconnectionevo.SdipBleConnectionState
import com.sysalio.carconnectionevo.SdipWifiConnectionState
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import pairing2.XrayServiceApi

class XrayServiceHolder(
    defaultSharedFlowCoroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : XrayServiceApi {
    /**
     * Null until setImpl. When it changes to a different instance, each derived flow cancels its
     * old upstream and collects the new one.
     */
    val implFlow = MutableStateFlow<XrayServiceApi?>(null)

    /**
     * Example: collectors first see emptyList(); after setImpl(a) they see a.getScanResults(); a
     * later setImpl(b) cancels collection of a's flow and switches to b's.
     */
    private val connectableBleDevicesFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: connectableBleDevicesFlow uses impl = ${impl == null}")
            emitAll(impl?.getScanResults() ?: emptyFlow())
        }.stateIn(
            CoroutineScope(defaultSharedFlowCoroutineDispatcher),
            SharingStarted.WhileSubscribed(),
            emptyList(),
        )

    /**
     * Each stateIn gets its own new CoroutineScope on the given dispatcher. With WhileSubscribed()
     * the upstream runs only while collected, and the last value is kept for the next subscriber.
     */
    private val sdipBleConnectionStateFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: sdipBleConnectionStateFlow uses impl = ${impl == null}")
            emitAll(impl?.getSdipBleConnectionState() ?: emptyFlow())
        }.stateIn(
            CoroutineScope(defaultSharedFlowCoroutineDispatcher),
            SharingStarted.WhileSubscribed(),
            SdipBleConnectionState.DISCONNECTED,
        )

    private val sdipWifiConnectionStateFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: sdipWifiConnectionStateFlow uses impl = ${impl == null}")
            emitAll(impl?.getSdipWifiConnectionState() ?: emptyFlow())
        }.stateIn(
            CoroutineScope(defaultSharedFlowCoroutineDispatcher),
            SharingStarted.WhileSubscribed(),
            SdipWifiConnectionState.DISCONNECTED,
        )

    private val sdipCoreDiscoveryInfoFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: sdipCoreDiscoveryInfoFlow uses impl = ${impl == null}")
            emitAll(impl?.getSdipCoreDiscoveryInfo() ?: emptyFlow())
        }.stateIn(
            CoroutineScope(defaultSharedFlowCoroutineDispatcher),
            SharingStarted.WhileSubscribed(),
            SdipCoreDiscoveryInfo(),
        )

    /**
     * Returns the same StateFlow on every call, so all callers share one upstream collection.
     */
    override fun getScanResults() = connectableBleDevicesFlow

    override fun getSdipCoreDiscoveryInfo() = sdipCoreDiscoveryInfoFlow

    override fun getSdipBleConnectionState() = sdipBleConnectionStateFlow

    override fun getSdipWifiConnectionState() = sdipWifiConnectionStateFlow

    /**
     * Replacing an earlier instance is allowed; all four flows switch to the new one.
     */
    fun setImpl(impl: XrayServiceApi) {
        implFlow.value = impl
    }
}
