package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.MulticastLockController
import com.sysalio.carconnectionevo.services.wifi.WifiController

internal class CarConnectionEvoDependenciesSetUp58(private val dependencyContainer: DependencyResolver) : () -> WifiController {
    /**
     * This WifiController is the services.wifi type, distinct from the sdipcore one bound in
     * SetUp42.
     */
    override fun invoke(): WifiController = MulticastLockController(dependencyContainer)
}
