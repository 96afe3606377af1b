package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import app.dependency.DependencyResolver

/**
 * Callers ask for AppInstallationIdProvider and receive a new InstallationIdProvider built from the container.
 */
internal class AppInstallationIdProviderFactory(private val dependencyContainer: DependencyResolver) : () -> AppInstallationIdProvider {
    override fun invoke(): AppInstallationIdProvider {
        return InstallationIdProvider(dependencyContainer)
    }
}
