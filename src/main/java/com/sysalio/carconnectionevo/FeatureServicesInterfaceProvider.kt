/*
 * Maps the FeatureServicesInterface type to a fresh FeatureServices object on every call,
 * constructed from the held resolver; nothing is cached, so each caller gets its own.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.featureservices.FeatureServices
import app.dependency.DependencyResolver
import pairing2.FeatureServicesInterface

internal class FeatureServicesInterfaceProvider(private val dependencyContainer: DependencyResolver) : () -> FeatureServicesInterface {
    override fun invoke(): FeatureServicesInterface {
        return FeatureServices(dependencyContainer)
    }
}
