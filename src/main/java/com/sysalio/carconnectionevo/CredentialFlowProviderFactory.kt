/*
 * Supplies the CredentialFlowProvider interface by creating a new WifiService each call; callers
 * never see the concrete WifiService type, and the resolver passes through.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.services.wifi.WifiService

internal class CredentialFlowProviderFactory(private val dependencyContainer: DependencyResolver) : () -> CredentialFlowProvider {
    override fun invoke(): CredentialFlowProvider = WifiService(dependencyContainer)
}
