package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import app.settings.PairingOptionsRepository
import app.settings.ServerCertificateValidationStore

class ServerCertificateValidationStoreProvider(private val dependencyContainer: DependencyResolver) :
    () -> PairingOptionsRepository
{
    // Declared as PairingOptionsRepository, so callers see only that interface of the store.
    override fun invoke(): PairingOptionsRepository {
        return ServerCertificateValidationStore(dependencyContainer)
    }
}
