/*
 * Watches one NSD service through NsdManager's service-info callback and publishes whether
 * watching is active and the latest mapped discovery data as StateFlows. start and stop launch on
 * a single-threaded coroutine scope and take a mutex, so registrations and unregistrations never
 * overlap. stop swaps in a fresh deferred and suspends until the callback reports it has been
 * unregistered. Updates and losses reach onServiceUpdated and onServiceLost, which write
 * serviceState on the same scope. A multicast lock is taken when registering and released on stop
 * or when registration fails.
 */
package com.sysalio.carconnectionevo.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.sysalio.carconnectionevo.services.wifi.WifiController
import discovery.SdipCoreDiscoveryData
import app.dependency.DependencyResolver
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2

class SdipCoreDiscoveryImpl(
    private var nsdManager: NsdManager,
    private val executor: Executor,
    private val nsdServiceInfoFactory: SdipCoreServiceInfoFactory,
    private val discoveryDataMapper: NsdServiceInfoMapper,
    private val wifiManagerAdapter: WifiController,
    private val singleThreadedDispatcher: CoroutineDispatcher,
) : ServiceDiscovery, NsdUpdateListener {

    /**
     * Creates two separate single-thread executors: one runs the NSD callbacks, and the other
     * backs the coroutine dispatcher.
     */
    constructor(dependencyContainer: DependencyResolver):
            this(
                nsdManager = dependencyContainer.resolve(NsdManager::class.java),
                executor = Executors.newSingleThreadExecutor(),
                nsdServiceInfoFactory = SdipCoreServiceInfoFactory(),
                discoveryDataMapper = dependencyContainer.resolve(NsdServiceInfoMapper::class.java),
                wifiManagerAdapter = dependencyContainer.resolve(WifiController::class.java),
                singleThreadedDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
            )

    /**
     * SupervisorJob keeps the scope alive if one launched block throws, so later start and stop
     * calls still run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + singleThreadedDispatcher)

    private val startedState = MutableStateFlow(false)
    private val serviceState = MutableStateFlow<SdipCoreDiscoveryData?>(null)
    private val mutex = Mutex()

    /**
     * Mirrors what startedState publishes. The callback sets it back to false on failed
     * registration or on unregistration.
     */
    private var registered: Boolean = false

    // Completed whenever no unregistration of the callback is pending.
    @Volatile
    private var unregisterJob = CompletableDeferred<Unit>().also { it.complete(Unit) }

    private val serviceInfoCallback = object : ServiceInfoCallbackAdapter(this) {
        // Resets the flag so the next start() tries again, and releases the multicast lock that start()
        // acquired.
        override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
            Logger2.e("EVO: onServiceInfoCallbackRegistrationFailed $errorCode")
            wifiManagerAdapter.releaseMulticastLock()
            registered = false
            startedState.value = registered
        }

        override fun onServiceInfoCallbackUnregistered() {
            Logger2.i("EVO: onServiceInfoCallbackUnregistered")
            registered = false
            startedState.value = registered
            unregisterJob.complete(Unit)
            Logger2.i("EVO: onServiceInfoCallbackUnregistered, complete")
        }
    }
    /**
     * Created once at construction and reused for every registration.
     */
    private val serviceInfo = nsdServiceInfoFactory.createServiceInfo()
    override fun isStarted(): StateFlow<Boolean> = startedState.asStateFlow()
    override fun getDiscoveredServices() = serviceState.asStateFlow()

    override fun onServiceLost() {
        // Dispatching onto the single-threaded scope makes a loss reported after an update take
        // effect after it.
        coroutineScope.launch {
            Logger2.d("EVO: onServiceLost: lost Network Service. Notify listeners.")
            serviceState.value = null
        }
    }

    override fun onServiceUpdated(service: NsdServiceInfo) {
        coroutineScope.launch {
            val data = discoveryDataMapper.mapServiceInfo(service)
            Logger2.d("EVO: onServiceUpdated: discovered Network Service: $service. Notify listeners")
            serviceState.value = data
        }
    }

    override fun start() {
        coroutineScope.launch {
            mutex.withLock {
                // Keeps a new registration from racing a callback that is still being
                // unregistered.
                if (!unregisterJob.isCompleted) {
                    Logger2.i("EVO: start: SdipCoreDiscoveryImpl waiting for pending unregister to finish")
                    unregisterJob.await()
                }

                // A repeated start while already registered does nothing, so the multicast lock is
                // acquired only once per registration.
                if (!registered) {
                    wifiManagerAdapter.acquireMulticastLock()
                    Logger2.i("EVO: start: register ServiceInfoCallback")
                    nsdManager.registerServiceInfoCallback(serviceInfo, executor, serviceInfoCallback)
                    Logger2.i("EVO: start: ServiceInfoCallback has been registered")
                    registered = true
                    startedState.value = registered
                }
            }
        }
    }

    override fun stop() {
        coroutineScope.launch {
            mutex.withLock {
                if (registered) {
                    // The new deferred must be in place before unregistering, because the callback
                    // completes whichever deferred it finds. Assigned afterwards, the callback
                    // could complete the old one and the await below would never resume.
                    unregisterJob = CompletableDeferred()
                    nsdManager.unregisterServiceInfoCallback(serviceInfoCallback)
                    wifiManagerAdapter.releaseMulticastLock()
                    Logger2.i("EVO: stop: waiting for ServiceInfoCallback to unregister")
                    // The mutex stays held while waiting, so a start queued in the meantime runs
                    // only after unregistration has finished.
                    unregisterJob.await()
                    // Cleared only after unregistration, so no discovery data from the old
                    // registration stays published.
                    serviceState.value = null
                    Logger2.i("EVO: stop: ServiceInfoCallback has been unregistered")
                }
            }
        }
    }
}
