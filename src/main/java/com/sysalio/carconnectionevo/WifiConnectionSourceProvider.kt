/*
 * Answers WifiConnectionSource requests with a fresh PriorityBasedBandSelector per call, built
 * from the held resolver; callers depend only on the interface type.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.PriorityBasedBandSelector
import com.sysalio.carconnectionevo.services.wifi.WifiConnectionSource

internal class WifiConnectionSourceProvider(private val dependencyContainer: DependencyResolver) : () -> WifiConnectionSource {
    override fun invoke(): WifiConnectionSource = PriorityBasedBandSelector(dependencyContainer)
}
