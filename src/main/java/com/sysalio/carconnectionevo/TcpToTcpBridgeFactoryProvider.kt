package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeFactory

internal class TcpToTcpBridgeFactoryProvider(private val dependencyContainer: DependencyResolver) : () -> TcpToTcpBridgeFactory {
    /**
     * Unlike the TCP-to-BLE factory in TcpToBleBridgeServerFactoryProvider, this one needs the resolver.
     */
    override fun invoke(): TcpToTcpBridgeFactory = TcpToTcpBridgeFactory(dependencyContainer)
}
