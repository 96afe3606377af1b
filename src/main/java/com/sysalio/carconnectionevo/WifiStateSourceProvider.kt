/*
 * Satisfies WifiStateSource requests with a new VehicleWifiStateProvider per invoke, built from
 * the held resolver; only the interface type is exposed to callers.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.VehicleWifiStateProvider
import com.sysalio.carconnectionevo.services.wifi.WifiStateSource

internal class WifiStateSourceProvider(private val dependencyContainer: DependencyResolver) : () -> WifiStateSource {
    override fun invoke(): WifiStateSource = VehicleWifiStateProvider(dependencyContainer)
}
