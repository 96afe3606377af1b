/*
 * Returns a new WifiSdipCoreServiceProvider each time it is invoked, passing the resolver given at
 * construction; nothing is cached, so every caller receives a separate instance.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiSdipCoreServiceProvider
import app.dependency.DependencyResolver

internal class WifiSdipCoreServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> WifiSdipCoreServiceProvider {
        override fun invoke(): WifiSdipCoreServiceProvider {
            return WifiSdipCoreServiceProvider(dependencyContainer)
        }
    }
