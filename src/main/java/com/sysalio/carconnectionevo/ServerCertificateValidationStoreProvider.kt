package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import app.settings.PairingNotifier
import app.settings.ServerCertificateValidationStore

class ServerCertificateValidationStoreProvider(private val dependencyContainer: DependencyResolver) :
    () -> PairingNotifier
{
    // Declared as PairingNotifier, so callers see only that interface of the store.
    override fun invoke(): PairingNotifier {
        return ServerCertificateValidationStore(dependencyContainer)
    }
}
