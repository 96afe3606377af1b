package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeService
import app.dependency.DependencyResolver

/**
 * Returns a WelcomeService typed as WelcomeScreenController, a separate instance from the one
 * WelcomeServiceProvider builds.
 */
internal class WelcomeScreenControllerProvider(private val dependencyContainer: DependencyResolver) : () -> WelcomeScreenController {
    override fun invoke(): WelcomeScreenController {
        return WelcomeService(dependencyContainer)
    }
}
