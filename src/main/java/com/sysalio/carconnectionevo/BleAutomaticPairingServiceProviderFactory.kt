/*
 * Supplies BleAutomaticPairingServiceProvider instances on demand, handing each one the resolver
 * given to this factory at construction.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import app.dependency.DependencyResolver

internal class BleAutomaticPairingServiceProviderFactory(private val dependencyContainer: DependencyResolver) : () -> BleAutomaticPairingServiceProvider {

        override fun invoke(): BleAutomaticPairingServiceProvider {
            // Nothing is cached here, so every invoke returns a separate instance.
            return BleAutomaticPairingServiceProvider(dependencyContainer)
        }

}
