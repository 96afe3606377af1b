/*
 * Creates a challenge of the requested length, filled from the injected SecureRandom. A length of
 * zero gives an empty challenge, and a negative length throws.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2
import java.security.SecureRandom

class SecureRandomChallengeGenerator(private val secureRandom: SecureRandom): ChallengeGenerator {
    override fun createChallenge(length: Int): SdipChallenge {
        val randomBytes = ByteArray(length)
        secureRandom.nextBytes(randomBytes)
        Logger2.v("EVO: Created Challenge=$randomBytes")
        return SdipChallenge(randomBytes)
    }
}
