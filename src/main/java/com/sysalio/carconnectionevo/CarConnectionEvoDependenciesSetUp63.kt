package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.bridge.tcptotcpbridge.TcpToTcpBridgeFactory

internal class CarConnectionEvoDependenciesSetUp63(private val dependencyContainer: DependencyResolver) : a_2<TcpToTcpBridgeFactory> {
    /**
     * Unlike the TCP-to-BLE factory in SetUp52, this one needs the resolver.
     */
    override fun invoke(): TcpToTcpBridgeFactory = TcpToTcpBridgeFactory(dependencyContainer)
}
