/*
 * Builds a TcpToTcpBridgeServer for a remote address and optional network, passing along the
 * factory's shared dependency resolver.
 */
package com.sysalio.carconnectionevo.bridge.tcptotcpbridge

import android.net.Network
import app.dependency.DependencyResolver
import java.net.InetSocketAddress

class TcpToTcpBridgeFactory(
    private val dependencyContainer: DependencyResolver,
) {
    fun createServer(remoteServerAddress: InetSocketAddress, network: Network?): TcpToTcpBridgeServer {
        return TcpToTcpBridgeServer(remoteServerAddress, network, dependencyContainer = dependencyContainer)
    }
}
