/*
 * Satisfies StatusProvider requests with a fresh VehicleIdentificationProvider each invoke,
 * passing the resolver from construction; only the interface type reaches callers.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.StatusProvider
import com.sysalio.carconnectionevo.providers.VehicleIdentificationProvider

internal class StatusProviderFactory(private val dependencyContainer: DependencyResolver) : () -> StatusProvider {
    override fun invoke(): StatusProvider = VehicleIdentificationProvider(dependencyContainer)
}
