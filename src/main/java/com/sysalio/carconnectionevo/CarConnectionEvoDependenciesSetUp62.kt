package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServiceBridgesFactory

internal class CarConnectionEvoDependenciesSetUp62(private val dependencyContainer: DependencyResolver) : a_2<FeatureServiceBridgesFactory> {
    /**
     * Bound under its own class; every call yields a new factory that shares the resolver.
     */
    override fun invoke(): FeatureServiceBridgesFactory = FeatureServiceBridgesFactory(dependencyContainer)
}
