package com.sysalio.carconnectionevo

import retry.RetryPolicyFactory
import retry.NoRetryFactory
import retry.FixedDelayRetryFactory
import com.sysalio.carconnectionevo.util.SdkVersionChecker

internal class RetryPolicyFactoryProvider(private val platformApiAvailabilityChecker: SdkVersionChecker) : () -> RetryPolicyFactory {
    /**
     * hasTiramisuApis() is checked on each call; true selects the fixed-delay retry factory and false
     * the no-retry one, and neither takes the resolver.
     */
    override fun invoke(): RetryPolicyFactory = (if (platformApiAvailabilityChecker.hasTiramisuApis()) FixedDelayRetryFactory() else NoRetryFactory())
}
