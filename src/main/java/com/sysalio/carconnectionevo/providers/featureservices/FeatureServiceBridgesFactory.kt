/*
 * Builds a new FeatureServiceBridges, with its own bridge map, on each call.
 */
package com.sysalio.carconnectionevo.providers.featureservices

import app.dependency.DependencyResolver

class FeatureServiceBridgesFactory(val dependencyContainer: DependencyResolver) {
    fun create(): FeatureServiceBridges {
        return FeatureServiceBridges(
            dependencyContainer
        )
    }
}
