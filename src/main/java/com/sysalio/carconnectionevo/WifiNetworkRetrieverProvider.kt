/*
 * Constructs a fresh WifiNetworkRetriever per call from the resolver held since this provider's
 * creation; retrievers are not shared across calls.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.discovery.WifiNetworkRetriever
import app.dependency.DependencyResolver

internal class WifiNetworkRetrieverProvider(private val dependencyContainer: DependencyResolver) : () -> WifiNetworkRetriever {
    override fun invoke(): WifiNetworkRetriever {
        return WifiNetworkRetriever(dependencyContainer)
    }
}
