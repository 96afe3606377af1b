/*
 * Maps each service discovery result to an SDIP core session manager and exposes the latest one as
 * a StateFlow. Each emission is resolved to an endpoint and compared with the cached endpoint. A
 * new or changed endpoint creates a session through the factory, while an unresolvable one clears
 * the cache. The two cached fields are read and written only from the flow's map step.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import discovery.SdipCoreDiscoveryData
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers
import logging.Logger

class WifiSdipCoreServiceProvider(
    private val sdipCoreDiscovery: ServiceDiscovery,
    private val sdipCoreDiscoveryDataEndpointResolver: SdipCoreEndpointResolver,
    private val sdipCoreServiceFactory: SdipCoreServiceFactory,
    private val dispatcher: CoroutineDispatcher
) : WifiStateSource {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        dependencyContainer.resolve(SdipCoreEndpointResolver::class.java),
        dependencyContainer.resolve(SdipCoreServiceFactory::class.java),
        Dispatchers.IO
    )

    override fun getWifiState(): StateFlow<SdipCoreSessionManager?> = sdipCoreServiceFlow

    /**
     * This endpoint and the session manager below form one cached pair that is set together and
     * cleared together, so the manager matches the endpoint it was built for.
     */
    private var endpoint: Endpoint? = null
    private var sessionManager: SdipCoreSessionManager? = null

    /**
     * Built lazily on the first getWifiState call. WhileSubscribed runs the upstream only while
     * there are collectors, and the flow holds null until discovery emits.
     */
    private val sdipCoreServiceFlow: StateFlow<SdipCoreSessionManager?> by lazy {
        sdipCoreDiscovery.discoveredServices
            .map {
                val endpoint = handleDiscoveryData(it)
                getOrCreateService(endpoint, it?.huId)
            }
            .stateIn(
                scope = CoroutineScope(dispatcher),
                started = SharingStarted.WhileSubscribed(),
                initialValue = null
            )
    }

    private fun getOrCreateService(endpoint: Endpoint?, uuid: UUID?): SdipCoreSessionManager? {
        return if (endpoint != null) {
            // Endpoint is a data class, so this compares host, port and network. For example, the
            // same host with the port changing from 80 to 81 creates a new session.
            if (sessionManager == null || this.endpoint != endpoint) {
                sessionManager = sdipCoreServiceFactory.createService(
                    endpoint.hostName,
                    endpoint.port,
                    endpoint.network,
                    uuid
                ).also {
                    this.endpoint = endpoint
                }
            }
            sessionManager
        } else {
            // Null discovery data or an unresolved host name drops the cached session, so
            // subscribers see null.
            sessionManager = null
            this.endpoint = null
            sessionManager
        }
    }

    private fun handleDiscoveryData(sdipCoreDiscoveryData: SdipCoreDiscoveryData?): Endpoint? {
        Logger.d("EVO: Received SdipCoreDiscoveryData: $sdipCoreDiscoveryData")
        return sdipCoreDiscoveryData?.let {
            sdipCoreDiscoveryDataEndpointResolver.resolveEndpoint(it)
        }
    }
}
