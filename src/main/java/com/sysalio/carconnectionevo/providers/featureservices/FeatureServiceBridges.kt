/*
 * Wraps feature services reported by the head unit in local TCP-to-TCP bridges, so clients connect
 * to localhost instead of the remote address. createBridges holds bridgeLock while it reads the
 * network from the discovery result, stops bridges whose head-unit port has disappeared, and then
 * maps each service to a bridged copy. The state shared between these steps is bridgesByPort,
 * which keys each running bridge by its head-unit port and lasts between calls, so repeated calls
 * reuse bridges instead of opening new ones.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import android.net.Network
import logging.Logger
import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeFactory
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import pairing2.FeatureService
import app.dependency.DependencyResolver
import java.net.InetSocketAddress

class FeatureServiceBridges(
    private val sdipCoreDiscovery: ServiceDiscovery,
    val tcpToTcpBridgeServerFactory: TcpToTcpBridgeFactory
) {

    /**
     * Resolves both collaborators from the container; FeatureServiceBridgesFactory builds
     * instances this way.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        dependencyContainer.resolve(TcpToTcpBridgeFactory::class.java)
    )

    /**
     * Bridges the given feature services through TCP-to-TCP bridges and returns them with the local address and the bridge port.
     *
     * Bridges of feature services that are no longer in the given list are stopped first. Existing bridges are reused.
     * The cytato_ipnext feature service is not bridged and is returned unchanged.
     * Feature services whose bridge could not be started are left out.
     */
    fun createBridges(featureServicesAsReadFromHU: List<FeatureService>): List<FeatureService> {
        synchronized(bridgeLock) {
            Logger.d("EVO: create tcpToTcpBridges for featureServices $featureServicesAsReadFromHU")

            // A missing network is only logged, and null is still passed on to createServer for
            // every new bridge.
            var network = sdipCoreDiscovery.discoveredServices.value?.network
            if (network == null) {
                Logger.e("EVO: sdipCoreDiscovery has not provided a network. ")
            }

            // Stale bridges are removed before lookups start, so during the mapping the map holds
            // only ports from the current list.
            stopStaleBridges(featureServicesAsReadFromHU)

            return bridgeFeatureServices(featureServicesAsReadFromHU, network)
        }
    }

    private val bridgeLock = Object()
    /**
     * Keyed by the head-unit port, not the local one, so two services with the same port share one
     * bridge.
     */
    private val bridgesByPort = HashMap<Int, BridgeWithPort>()

    private fun stopStaleBridges(featureServicesAsReadFromHU: List<FeatureService>) {
        val activeFeatureServicePorts = featureServicesAsReadFromHU.map { i -> i.port }
        // filterKeys builds a separate map, so removing entries from bridgesByPort inside the loop
        // below does not disturb the iteration.
        val staleFeatureServices = bridgesByPort.filterKeys { !activeFeatureServicePorts.contains(it) }

        Logger.d("EVO: going to stop bridges for no longer available feature service ports ${staleFeatureServices.keys}")
        staleFeatureServices.forEach { (port, bridge) ->
            bridge.bridge.stop()
            bridgesByPort.remove(port)
        }
    }

    private val localHost = "localhost"

    private fun bridgeFeatureServices(featureServicesAsReadFromHU: List<FeatureService>, network: Network?): List<FeatureService> {
        return featureServicesAsReadFromHU.mapNotNull { featureServiceToMap ->
            Logger.d("EVO: bridge check for cytato_ipnext against $featureServiceToMap")

            if (featureServiceToMap.name == "cytato_ipnext") {
                Logger.d("EVO: NO bridge for cytato_ipnext")
                return@mapNotNull featureServiceToMap
            } else {
                var bridge = bridgesByPort[featureServiceToMap.port]

                if (bridge != null) {
                    Logger.d("EVO: bridge for feature service $featureServiceToMap already exists")
                } else {
                    bridge = createBridge(featureServiceToMap, network)
                }

                if (bridge != null) {
                    // The copy keeps name and type but points at the bridge: a service on port
                    // 5000 bridged on local port 41234 becomes localhost:41234.
                    return@mapNotNull FeatureService(featureServiceToMap.name, featureServiceToMap.type, localHost, bridge.port)
                } else {
                    return@mapNotNull null
                }
            }
        }
    }


    private fun createBridge(
        it: FeatureService,
        network: Network?
    ): BridgeWithPort? {
        Logger.d("EVO: going to create bridge for feature service port ${it.port}")

        var bridgeServer = tcpToTcpBridgeServerFactory.createServer(
            InetSocketAddress(it.address, it.port),
            network
        )

        return try {
            val port: Int = bridgeServer.start()
            val bridge = BridgeWithPort(bridgeServer, port)
            // The bridge is recorded only after start succeeds, so a service whose start failed
            // has no entry and is tried again on the next call.
            bridgesByPort[it.port] = bridge

            bridge
        } catch (e: Exception) {
            Logger.e(e, "Unable to start bridge for $it")
            return null
        }
    }
}
