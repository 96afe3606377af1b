package com.sysalio.carconnectionevo.discovery.legacy

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.dependency.DependencyResolver
import logging.Logger
import com.sysalio.carconnectionevo.discovery.NsdServiceInfoMapper
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import discovery.SdipCoreDiscoveryData
import com.sysalio.carconnectionevo.services.wifi.WifiController
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("ForbiddenComment", "MagicNumber")
class SdipCoreDiscoveryLegacyImpl(
    private val nsdManager: NsdManager,
    private val discoveryDataMapper: NsdServiceInfoMapper,
    private val wifiManagerAdapter: WifiController,
    private val singleThreadedDispatcher: CoroutineDispatcher
) : ServiceDiscovery, LegacyNsdListener {

    /**
     * Resolves the dependencies from the given container and runs on a new single-threaded dispatcher.
     */
    @SuppressWarnings("unused")
    constructor(dependencyContainer: DependencyResolver) : this(
        nsdManager = dependencyContainer.resolve(NsdManager::class.java),
        discoveryDataMapper = dependencyContainer.resolve(NsdServiceInfoMapper::class.java),
        wifiManagerAdapter = dependencyContainer.resolve(WifiController::class.java),
        singleThreadedDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )

    /**
     * Set only by the discovery listener callbacks; start() and stop() read it under the mutex.
     */
    private var discoveryActive = false
    private var resolvedServiceInfo: NsdServiceInfo? = null

    /**
     * SupervisorJob keeps one failing launched block from cancelling the scope and every later
     * start, stop or callback.
     */
    private val scope = CoroutineScope(SupervisorJob() + singleThreadedDispatcher)
    private val startedState = MutableStateFlow(false)
    private val resolvedServiceState = MutableStateFlow<SdipCoreDiscoveryData?>(value = null)

    // NOTE: processing of service found can be async.
    // So this listener might be replaced by another one, before
    // the start thread can continue
    private var resolveListener: NsdResolveListener? = null

    /**
     * Created already completed, so the first stop() does not wait for a registration that never
     * began.
     */
    @Volatile
    private var discoveryStartedSignal = CompletableDeferred<Unit>().apply { complete(Unit) }
    /**
     * Created already completed, so the first start() does not wait for an unregister that never
     * began.
     */
    @Volatile
    private var discoveryStoppedSignal = CompletableDeferred<Unit>().apply { complete(Unit) }

    //NOTE: we use a mutex here, to prevent concurrent register and unregister calls
    private val mutex = Mutex()

    override fun getDiscoveredServices() = resolvedServiceState.asStateFlow()

    override fun isStarted() = startedState.asStateFlow()

    override fun onServiceFound(service: NsdServiceInfo) {
        // NOTE: Of course we can create and resolve multiple listeners at the same time, but here we
        // expect to have only one active resolve listener. If multiple listeners are created, only the callback
        // of the latest created would be used
        scope.launch {
            // in theory we filter for this service-type
            if (service.serviceName == "SdipCore") {
                val newResolveListener = NsdResolveListener().also { it.setListener(this@SdipCoreDiscoveryLegacyImpl) }
                // The previous listener is detached first, so a late resolve result from it never
                // reaches this instance.
                resolveListener?.setListener(null)
                resolveListener = newResolveListener

                nsdManager.resolveService(service, newResolveListener)
            } else {
                Logger.w("EVO: Found unexpected service with name: ${service.serviceName}")
            }
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        scope.launch {
            // Matching is by service name only, so a lost report for a different instance with the
            // same name also clears the state.
            if (resolvedServiceInfo?.serviceName == service.serviceName) {
                resolvedServiceInfo = null
                resolvedServiceState.value = null

            } else {
                Logger.w("EVO: onLost called for non resolved service $service")
            }
        }
    }

    override fun onServiceResolved(service: NsdServiceInfo) {
        scope.launch {
            // A second resolve without a preceding loss replaces the current service; the error is
            // logged and processing continues.
            if (resolvedServiceInfo != null) { // service already resolved
                resolvedServiceState.value = null

                // TODO: theoretically this should never happen, but we can make this more resilient by not returning  early but
                //  resetting the SDIP Core (e.g. close control connection)?
                Logger.e("EVO: A new service was resolved, even though the old service was not lost. " +
                    "oldService: $resolvedServiceInfo, new service: $service")
            }

            resolvedServiceInfo = service
            val serviceInfo = discoveryDataMapper.mapServiceInfo(service)
            resolvedServiceState.value = serviceInfo

        }
    }

    override fun start() {
        Logger.i("EVO: start: SdipCoreDiscoveryLegacyImpl")

        scope.launch {
            mutex.withLock {

                // A stop() still waiting for onDiscoveryStopped has left this signal uncompleted;
                // registering again before that callback could reuse the listener while it is
                // still registered.
                if (!discoveryStoppedSignal.isCompleted) {
                    Logger.i("EVO: start: SdipCoreDiscoveryLegacyImpl waiting for pending unregister to finish")
                    discoveryStoppedSignal.await()
                }

                if (!discoveryActive) {
                    wifiManagerAdapter.acquireMulticastLock()

                    // A fresh, uncompleted signal is installed before registering, so
                    // onDiscoveryStarted completes this one and the await below suspends until the
                    // platform confirms registration.
                    discoveryStartedSignal = CompletableDeferred<Unit>()
                    nsdManager.discoverServices("_sdipcore._tcp.", NsdManager.PROTOCOL_DNS_SD, nsdDiscoveryListener)
                    Logger.i("EVO: Waiting for discovery listener to be registered")
                    // The mutex stays held while suspended here, so a stop() issued meanwhile
                    // waits until registration is confirmed.
                    discoveryStartedSignal.await()

                    Logger.i("EVO: discovery services started")
                }
            }
        }
    }

    override fun stop() {
        Logger.i("EVO: stop: SdipCoreDiscoveryLegacyImpl")
        scope.launch {
            mutex.withLock {

                // Mirrors start(): unregistering is deferred until a pending registration has been
                // confirmed.
                if (!discoveryStartedSignal.isCompleted) {
                    Logger.i("EVO: start: SdipCoreDiscoveryLegacyImpl waiting for pending register to finish")
                    discoveryStartedSignal.await()
                }

                if (discoveryActive) {
                    // Replaced before unregistering so onDiscoveryStopped completes this signal
                    // and not an older, already completed one.
                    discoveryStoppedSignal = CompletableDeferred<Unit>()
                    nsdManager.stopServiceDiscovery(nsdDiscoveryListener)
                    wifiManagerAdapter.releaseMulticastLock()

                    Logger.i("EVO: stop: waiting for service discovery to be stopped")
                    discoveryStoppedSignal.await()
                    Logger.i("EVO: stop: service discovery has been stopped")
                    resolvedServiceState.value = null
                    // discoveryActive was set to false in onDiscoveryStopped before the signal
                    // completed, so this publishes false; after a failed stop it stays true.
                    startedState.value = discoveryActive


                }
            }
        }
    }

    private val nsdDiscoveryListener : DiscoveryListenerAdapter =
        object : DiscoveryListenerAdapter(this@SdipCoreDiscoveryLegacyImpl) {
            override fun onDiscoveryStarted(serviceType: String) {
                Logger.i("EVO: Service discovery started")
                // Set before completing the signal so the waiting start() sees discovery as active
                // once it resumes.
                discoveryActive = true
                // NOTE: the state is updated on the scope's dispatcher
                scope.launch {
                    startedState.value = discoveryActive
                }
                discoveryStartedSignal.complete(Unit)
            }

            override fun onDiscoveryStopped(serviceType: String) {
                Logger.i("EVO: Service discovery stopped")
                // Set before completing the signal so the waiting stop() publishes false once it
                // resumes.
                discoveryActive = false

                // NOTE: the state is updated on the scope's dispatcher
                scope.launch {
                    startedState.value = discoveryActive
                }
                discoveryStoppedSignal.complete(Unit)
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                super.onStartDiscoveryFailed(serviceType, errorCode)
                // Completed so a waiting start() or stop() does not suspend forever.
                discoveryStartedSignal.complete(Unit)
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                super.onStopDiscoveryFailed(serviceType, errorCode)
                // Completed so a waiting stop() or start() does not suspend forever.
                discoveryStoppedSignal.complete(Unit)
            }
        }
}
