package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import pairingrequest.PairingRequestSource
import pairingrequest.PairingRequestSourceImpl

class PairingRequestSourceProvider(private val dependencyContainer: DependencyResolver) :
    () -> PairingRequestSource {
    /**
     * Returned as the interface type, so callers never depend on PairingRequestSourceImpl.
     */
    override fun invoke(): PairingRequestSource {
        return PairingRequestSourceImpl(dependencyContainer)
    }
}
