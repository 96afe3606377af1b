/*
 * Stateless singleton handing out a new argument-free PairingServiceFactory per call.
 */
package com.sysalio.carconnectionevo

import pairing.PairingServiceFactory

internal object PairingServiceFactoryProvider : () -> PairingServiceFactory {
    override fun invoke(): PairingServiceFactory {
        return PairingServiceFactory()
    }
}
