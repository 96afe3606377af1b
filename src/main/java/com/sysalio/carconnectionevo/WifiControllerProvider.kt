package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.MulticastLockController
import com.sysalio.carconnectionevo.services.wifi.WifiController

internal class WifiControllerProvider(private val dependencyContainer: DependencyResolver) : () -> WifiController {
    /**
     * This WifiController is the services.wifi type, distinct from the sdipcore one bound in
     * NetworkDiscoveryWifiControllerProvider.
     */
    override fun invoke(): WifiController = MulticastLockController(dependencyContainer)
}
