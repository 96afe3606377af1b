/*
 * Creates a new TcpToTcpBridgeServer on each call, pairing the caller's remote address and network
 * with the dependency container held by the factory.
 */
package com.sysalio.carconnectionevo.bridge.tcptotcpbridge

import android.net.Network
import di.DependencyContainer
import java.net.InetSocketAddress

internal class TcpToTcpBridgeServerFactory(private val dependencyContainer: DependencyContainer) {

    /**
     * The network may be null and is passed to the server unchanged.
     */
    fun createServer(remoteServerAddress: InetSocketAddress, network: Network?): TcpToTcpBridgeServer {
        return TcpToTcpBridgeServer(
            remoteServerAddress,
            network,
            dependencyContainer = dependencyContainer
        )
    }
}
