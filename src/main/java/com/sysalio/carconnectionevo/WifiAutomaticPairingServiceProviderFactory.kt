/*
 * Produces a new WifiAutomaticPairingServiceProvider on every invoke from the resolver held since
 * construction; this factory keeps no other state and caches nothing, so callers each get their
 * own instance.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import app.dependency.DependencyResolver

internal class WifiAutomaticPairingServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> WifiAutomaticPairingServiceProvider {

        override fun invoke(): WifiAutomaticPairingServiceProvider {
            return WifiAutomaticPairingServiceProvider(dependencyContainer)
        }

}
