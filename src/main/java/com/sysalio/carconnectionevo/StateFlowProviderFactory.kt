/*
 * Binds StateFlowProvider to a new UserConsentStateProvider per call, built from the held
 * resolver; callers see only the interface, never the concrete type.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.providers.UserConsentStateProvider

internal class StateFlowProviderFactory(private val dependencyContainer: DependencyResolver) : () -> StateFlowProvider {
    override fun invoke(): StateFlowProvider = UserConsentStateProvider(dependencyContainer)
}
