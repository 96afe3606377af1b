package com.sysalio.carconnectionevo

import retry.RetryPolicyFactory as DeviceDiscoveryStrategy
import retry.NoRetryFactory as LegacyDeviceDiscoveryStrategy
import retry.FixedDelayRetryFactory as ModernDeviceDiscoveryStrategy
import com.sysalio.carconnectionevo.util.SdkVersionChecker

internal class CarConnectionEvoDependenciesSetUp71(private val platformApiAvailabilityChecker: SdkVersionChecker) : () -> DeviceDiscoveryStrategy {
    /**
     * hasTiramisuApis() is checked on each call; true selects the modern strategy and false the
     * legacy one, and neither takes the resolver.
     */
    override fun invoke(): DeviceDiscoveryStrategy = (if (platformApiAvailabilityChecker.hasTiramisuApis()) ModernDeviceDiscoveryStrategy() else LegacyDeviceDiscoveryStrategy())
}
