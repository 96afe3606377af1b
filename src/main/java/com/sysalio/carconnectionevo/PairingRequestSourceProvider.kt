package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import pairing.PairingRequestSource
import pairing.PairingRequestSourceImpl

class PairingRequestSourceProvider(private val dependencyContainer: DependencyResolver) :
    () -> PairingRequestSource {
    /**
     * Returned as the interface type, so callers never depend on PairingRequestSourceImpl.
     */
    override fun invoke(): PairingRequestSource {
        return PairingRequestSourceImpl(dependencyContainer)
    }
}
