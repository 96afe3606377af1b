/*
 * Creates a new WifiFeatureServiceProvider on each call, handing it the resolver this factory was
 * constructed with; no instance is reused between calls.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.featureservices.WifiFeatureServiceProvider

internal class WifiFeatureServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> WifiFeatureServiceProvider {
    override fun invoke(): WifiFeatureServiceProvider = WifiFeatureServiceProvider(dependencyContainer)
}
