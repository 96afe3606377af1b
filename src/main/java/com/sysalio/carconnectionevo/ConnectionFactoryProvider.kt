/*
 * Binds the ConnectionFactory interface to a new SmeServiceFactory per call, built from the
 * resolver held since construction.
 */
package com.sysalio.carconnectionevo

import app.connection2.ConnectionFactory
import app.connection2.SmeServiceFactory
import app.dependency.DependencyResolver

internal class ConnectionFactoryProvider(private val dependencyContainer: DependencyResolver) : () -> ConnectionFactory {
    override fun invoke(): ConnectionFactory = SmeServiceFactory(dependencyContainer)
}
