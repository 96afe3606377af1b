package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.security.SecureRandomChallengeGenerator
import com.sysalio.carconnectionevo.services.security.SegmentFactory
import java.security.SecureRandom

object SegmentFactoryProvider : () -> SegmentFactory {
    /**
     * Each call gets its own SecureRandom instance instead of sharing one generator.
     */
    override fun invoke(): SegmentFactory = SecureRandomChallengeGenerator(SecureRandom())
}
