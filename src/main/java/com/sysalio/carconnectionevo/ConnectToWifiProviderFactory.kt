/*
 * Creates a separate ConnectToWifiProvider on every invoke, passing along the resolver it was
 * constructed with; the factory itself holds no other state.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.wifi.ConnectToWifiProvider
import app.dependency.DependencyResolver

internal class ConnectToWifiProviderFactory(private val dependencyContainer: DependencyResolver) : () -> ConnectToWifiProvider {
        override fun invoke(): ConnectToWifiProvider {
            return ConnectToWifiProvider(dependencyContainer)
        }


    }
