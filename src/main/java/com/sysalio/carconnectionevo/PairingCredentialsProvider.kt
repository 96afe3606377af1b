package com.sysalio.carconnectionevo

import pairing.PairingCredentials

/**
 * PairingCredentials is created empty by its default constructor, a new instance per call.
 */
internal object PairingCredentialsProvider : () -> PairingCredentials {
    override fun invoke(): PairingCredentials {
        return PairingCredentials()
    }
}
