package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import pairing.ServerCertificateServiceFactory
import pairing.ServerCertificateServiceFactoryImpl

class ServerCertificateServiceFactoryProvider(private val dependencyContainer: DependencyResolver) :
    () -> ServerCertificateServiceFactory {
    /**
     * Returned as the interface type, so callers never depend on ServerCertificateServiceFactoryImpl.
     */
    override fun invoke(): ServerCertificateServiceFactory {
        return ServerCertificateServiceFactoryImpl(dependencyContainer)
    }
}
