/*
 * Publishes the head unit's connection picture as three state flows and passes BLE scan results
 * straight through from the scanner. The first flow is derived from the Bluetooth connector's
 * server events. The other two come from the service discovery's found-service data and its
 * running flag. Each flow is built lazily on first access. It is then shared with stateIn in a new
 * scope on the injected dispatcher, and the upstream is collected only while someone subscribes.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothScanner
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import discovery.SdipCoreDiscoveryData
import discovery.SdipCoreDiscoveryInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers
import pairing2.XrayServiceApi

internal class XrayService(
    private val bleService: BluetoothConnector,
    private val connectableBleDeviceProvider: BluetoothScanner,
    private val sdipCoreDiscovery: ServiceDiscovery,
    private val dispatcher: CoroutineDispatcher,
) : XrayServiceApi {

    /**
     * Because of lazy, every call to getSdipBleConnectionState returns this same StateFlow. It
     * reads DISCONNECTED until the connector's first event arrives.
     */
    private val sdipBleConnectionStateFlow by lazy {
        bleService.deviceEvents.map {
            // This when is used as a value and has no else branch, so it must cover every
            // ServerState case. A new case would need a mapping here.
            when (it) {
                is ServerState.Created -> SdipBleConnectionState.CONNECTED
                is ServerState.InCreation -> SdipBleConnectionState.IN_CREATION
                is ServerState.Unavailable -> SdipBleConnectionState.DISCONNECTED
            }
        }.stateIn(
            scope = CoroutineScope(dispatcher),
            started = SharingStarted.WhileSubscribed(),
            initialValue = SdipBleConnectionState.DISCONNECTED
        )
    }

    private val sdipWifiConnectionStateFlow by lazy {
        // combine emits only after both sources have emitted at least once. Until then subscribers
        // see the initial UNKNOWN.
        combine(
            /*boolean for "head unit is discovered"*/
            sdipCoreDiscovery.discoveredServices.map { it != null },
            /*boolean for "discovery is running"*/
            sdipCoreDiscovery.isStarted()
        ) { isHuConnected: Boolean, isProviderRunning: Boolean ->
            when {
                // The running flag is checked first. A stopped discovery gives UNKNOWN even if a
                // head unit is still reported. A running discovery with null data gives
                // DISCONNECTED.
                isProviderRunning -> when {
                    /*discovery is running, check HU connection*/
                    isHuConnected -> SdipWifiConnectionState.CONNECTED
                    else -> SdipWifiConnectionState.DISCONNECTED
                }
                /*discovery is not running, state is unknown*/
                else -> SdipWifiConnectionState.UNKNOWN
            }
        }.stateIn(
            scope = CoroutineScope(dispatcher),
            started = SharingStarted.WhileSubscribed(),
            initialValue = SdipWifiConnectionState.UNKNOWN
        )
    }

    private val sdipCoreDiscoveryInfoFlow by lazy {
        combine(
            sdipCoreDiscovery.discoveredServices,
            sdipCoreDiscovery.isStarted()
        ) { discoveryData: SdipCoreDiscoveryData?, isProviderRunning: Boolean ->
            when {
                // Stopped takes precedence over any leftover discovery data. Running with data
                // copies the four fields. Running with null data yields isRemoved.
                isProviderRunning.not() -> SdipCoreDiscoveryInfo(
                    isStopped = true
                )
                discoveryData != null -> SdipCoreDiscoveryInfo(
                    generation = discoveryData.generation,
                    brand = discoveryData.brand,
                    version = discoveryData.version,
                    headunitId = discoveryData.huId
                )
                else -> SdipCoreDiscoveryInfo(
                    isRemoved = true
                )
            }
        }.stateIn(
            scope = CoroutineScope(dispatcher),
            started = SharingStarted.WhileSubscribed(),
            initialValue = SdipCoreDiscoveryInfo(isStopped = true)
        )
    }

    /**
     * Not wrapped in stateIn, so sharing and replay follow the scanner's own flow.
     */
    override fun getScanResults() = connectableBleDeviceProvider.scanResults

    /**
     * Each getter returns the one cached flow instance from its lazy property.
     */
    override fun getSdipCoreDiscoveryInfo() = sdipCoreDiscoveryInfoFlow

    override fun getSdipBleConnectionState() = sdipBleConnectionStateFlow

    override fun getSdipWifiConnectionState() = sdipWifiConnectionStateFlow

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothConnector::class.java),
        dependencyContainer.resolve(BluetoothScanner::class.java),
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        Dispatchers.IO
    )
}
