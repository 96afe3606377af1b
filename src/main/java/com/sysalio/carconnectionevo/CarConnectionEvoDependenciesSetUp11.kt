package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import app.dependency.DependencyResolver

/**
 * Builds a WelcomeService; SetUp40 builds a separate instance of the same class, typed as
 * WelcomeScreenController.
 */
internal class CarConnectionEvoDependenciesSetUp11(private val dependencyContainer: DependencyResolver) : () -> WelcomeService {
    override fun invoke(): WelcomeService {
        return WelcomeService(dependencyContainer)
    }
}
