/*
 * Builds a new FeatureServiceBridgesFactory each time it is invoked, giving it the resolver
 * supplied to this provider's constructor; no instance is cached here.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.featureservices.FeatureServiceBridgesFactory

internal class FeatureServiceBridgesFactoryProvider(private val dependencyContainer: DependencyResolver) : () -> FeatureServiceBridgesFactory {
    override fun invoke(): FeatureServiceBridgesFactory = FeatureServiceBridgesFactory(dependencyContainer)
}
