package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.ProviderInfo
import app.dependency.DependencyResolver

/**
 * Callers ask for ProviderInfo and receive a new InstallationIdProvider built from the container.
 */
internal class ProviderInfoProvider(private val dependencyContainer: DependencyResolver) : () -> ProviderInfo {
    override fun invoke(): ProviderInfo {
        return InstallationIdProvider(dependencyContainer)
    }
}
