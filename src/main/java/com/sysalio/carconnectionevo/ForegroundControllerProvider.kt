/*
 * Returns the ForegroundController interface backed by a new ForegroundNotificationController on
 * each call; the concrete type stays hidden from callers, and the resolver from construction is
 * passed to it unchanged.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.foreground.ForegroundController
import com.sysalio.carconnectionevo.services.foreground.ForegroundNotificationController
import app.dependency.DependencyResolver

internal class ForegroundControllerProvider(private val dependencyContainer: DependencyResolver) : () -> ForegroundController {
    override fun invoke(): ForegroundController {
        return ForegroundNotificationController(dependencyContainer)
    }
}
