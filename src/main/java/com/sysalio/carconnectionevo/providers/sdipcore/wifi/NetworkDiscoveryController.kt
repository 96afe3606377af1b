/*
 * Restarts service discovery each time the Bluetooth connector's manual-connect flow emits true.
 * start launches one coroutine in a private scope that collects that flow, and stop cancels it.
 * The secondary constructor gets both collaborators from the dependency resolver and creates a
 * dedicated single-thread dispatcher, so collection runs on that one thread.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class NetworkDiscoveryController(
    private val bleService: BluetoothConnector,
    private val sdipCoreDiscovery: ServiceDiscovery,
    synchronizingDispatcher: CoroutineDispatcher
) : WifiController {
    private var job: Job? = null
    /**
     * SupervisorJob stops a failed child from cancelling the scope, so start can launch again
     * after an earlier collection failed.
     */
    private val scope = CoroutineScope(SupervisorJob() + synchronizingDispatcher)

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothConnector::class.java),
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )

    override fun start() {
        // Only the latest job is kept, so stop cancels only the most recently launched collector.
        job = scope.launch {
            bleService.manualConnectFlow.collect(ManualConnectListener(this@NetworkDiscoveryController))
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

    // Restarts service discovery whenever a manual connect has been initiated.
    class ManualConnectListener(
        private val controller: NetworkDiscoveryController
    ) : FlowCollector<Boolean> {
        override suspend fun emit(manualConnectInitiated: Boolean) {
            if (manualConnectInitiated) {
                Logger.d("manualConnectInitiated received: restarting NSD")
                // stop is called before start so that each true value causes a full restart; false
                // values do nothing.
                controller.sdipCoreDiscovery.stop()
                controller.sdipCoreDiscovery.start()
            }
        }
    }
}
