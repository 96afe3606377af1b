package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.featureservices.VehicleFeatureServiceProvider

internal class CarConnectionEvoDependenciesSetUp61(private val dependencyContainer: DependencyResolver) : a_2<VehicleFeatureServiceProvider> {
    /**
     * The concrete provider is bound under its own type; each call builds a new instance.
     */
    override fun invoke(): VehicleFeatureServiceProvider = VehicleFeatureServiceProvider(dependencyContainer)
}
