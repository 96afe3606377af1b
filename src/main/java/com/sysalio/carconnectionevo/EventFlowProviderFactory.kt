/*
 * Answers EventFlowProvider requests with a fresh WifiCredentialsProvider per invoke, so the
 * interface, not the concrete class, reaches callers; the resolver passes through unchanged.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.EventFlowProvider
import com.sysalio.carconnectionevo.providers.WifiCredentialsProvider

internal class EventFlowProviderFactory(private val dependencyContainer: DependencyResolver) : () -> EventFlowProvider {
    override fun invoke(): EventFlowProvider = WifiCredentialsProvider(dependencyContainer)
}
