/*
 * Fulfils requests for a FlowProvider with a new PairingTokenUsageProvider per invoke, typed as
 * the interface and given the resolver held since construction.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.FlowProvider
import com.sysalio.carconnectionevo.providers.PairingTokenUsageProvider

internal class FlowProviderFactory(private val dependencyContainer: DependencyResolver) : () -> FlowProvider {
    override fun invoke(): FlowProvider = PairingTokenUsageProvider(dependencyContainer)
}
