package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.NetworkDiscoveryController
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiController

internal class NetworkDiscoveryWifiControllerProvider(private val dependencyContainer: DependencyResolver) : () -> WifiController {
    /**
     * This WifiController is the sdipcore type; WifiControllerProvider binds a different WifiController from
     * services.wifi.
     */
    override fun invoke(): WifiController = NetworkDiscoveryController(dependencyContainer)
}
