package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import app.dependency.DependencyResolver

/**
 * Builds a WelcomeService; WelcomeScreenControllerProvider builds a separate instance of the same class, typed as
 * WelcomeScreenController.
 */
internal class WelcomeServiceProvider(private val dependencyContainer: DependencyResolver) : () -> WelcomeService {
    override fun invoke(): WelcomeService {
        return WelcomeService(dependencyContainer)
    }
}
