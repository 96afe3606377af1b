/*
 * Answers requests for the BleToTcpBridge interface with a BleToTcpConnectionManager, the
 * implementation it builds.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpBridge
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.BleToTcpConnectionManager
import app.dependency.DependencyResolver

internal class BleToTcpBridgeProvider(private val dependencyContainer: DependencyResolver) : () -> BleToTcpBridge {

    override fun invoke(): BleToTcpBridge {
        // Each call builds a separate manager from the resolver; nothing is cached here.
        return BleToTcpConnectionManager(dependencyContainer)
    }
}
