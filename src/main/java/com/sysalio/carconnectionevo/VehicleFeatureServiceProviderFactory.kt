/*
 * Builds a separate VehicleFeatureServiceProvider each time it is invoked, giving it the resolver
 * supplied at construction; no instance is cached between calls.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.featureservices.VehicleFeatureServiceProvider

internal class VehicleFeatureServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> VehicleFeatureServiceProvider {
    override fun invoke(): VehicleFeatureServiceProvider = VehicleFeatureServiceProvider(dependencyContainer)
}
