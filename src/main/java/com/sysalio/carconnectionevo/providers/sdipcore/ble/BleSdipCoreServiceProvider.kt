/*
 * Turns the Bluetooth connector's device events into a stream of the current SdipCore session
 * manager, or null when none is usable. The mapping keeps the last manager and its server port in
 * two fields. It builds a new manager only when the port changes, and it clears both fields when
 * the server becomes unavailable.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.ble

import app.dependency.DependencyResolver
import logging.Logger
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiStateSource
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.Dispatchers

/**
 * This [WifiStateSource] reacts to [BluetoothConnector.deviceEvents] and provides the created [SdipCoreSessionManager] via [wifiState].
 *
 * The [wifiState] flow is created lazily and shared while subscribed, replaying the latest value.
 */
class BleSdipCoreServiceProvider(
    private val bleService: BluetoothConnector,
    private val sdipCoreServiceFactory: SdipCoreServiceFactory,
    private val deprioritizedDispatcher: CoroutineDispatcher,
) : WifiStateSource {
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothConnector::class.java),
        dependencyContainer.resolve(SdipCoreServiceFactory::class.java),
        Dispatchers.IO,
    )

    /**
     * Built on the first getWifiState call and reused afterwards, so all callers share one
     * upstream collection.
     */
    private val sdipCoreServiceFlow by lazy {
        bleService.getDeviceEvents().map { serverEvent ->
            when (serverEvent) {
                is ServerState.Created -> {
                    // For example, a Created event on port 6000 after a manager for port 6000
                    // returns the same instance, while one on port 7000 replaces it.
                    if (sdipCoreService == null || sdipCoreServiceId != serverEvent.serverDetails.port) {
                        Logger.d("EVO: creating new BleSdipCoreService")
                        // When the event has no head unit id, the id is taken from the connector's
                        // stored device for that Bluetooth address.
                        val headUnitId = serverEvent.serverDetails.headUnitId ?: bleService.getDeviceByAddress(serverEvent.serverDetails.btAddress)?.headUnitId

                        sdipCoreService = sdipCoreServiceFactory.createService(serverEvent.serverDetails.ipAddress, serverEvent.serverDetails.port, null, headUnitId = headUnitId)
                        sdipCoreServiceId = serverEvent.serverDetails.port
                    }

                    Logger.d("EVO: reusing BleSdipCoreService")
                    sdipCoreService
                }
                is ServerState.Unavailable -> {
                    Logger.d("EVO: resetting BleSdipCoreService")
                    sdipCoreService = null
                    // Zero together with a null manager makes the next Created event build a fresh
                    // manager.
                    sdipCoreServiceId = 0
                    null
                }
                else -> null
            }
        }.distinctUntilChanged().shareIn(CoroutineScope(deprioritizedDispatcher), SharingStarted.WhileSubscribed(), 1)
    }

    private var sdipCoreServiceId: Int = 0
    private var sdipCoreService: SdipCoreSessionManager? = null

    override fun getWifiState(): SharedFlow<SdipCoreSessionManager?> = sdipCoreServiceFlow
}
