/*
 * Supplies a ChallengeGenerator backed by SecureRandom.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.security.SecureRandomChallengeGenerator
import com.sysalio.carconnectionevo.services.security.ChallengeGenerator
import java.security.SecureRandom

object ChallengeGeneratorProvider : () -> ChallengeGenerator {
    /**
     * Each call creates its own SecureRandom, so generators from this provider do not share one
     * random source.
     */
    override fun invoke(): ChallengeGenerator = SecureRandomChallengeGenerator(SecureRandom())
}
