package com.sysalio.carconnectionevo

import pairing.PairingServiceFactory

/**
 * Takes no container, so it is an object; each invoke returns a new PairingServiceFactory.
 */
internal object CarConnectionEvoDependenciesSetUp31 : () -> PairingServiceFactory {
    override fun invoke(): PairingServiceFactory {
        return PairingServiceFactory()
    }
}
