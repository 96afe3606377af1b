package com.sysalio.carconnectionevo

import app.retry.DeviceDiscoveryStrategy
import app.retry.LegacyDeviceDiscoveryStrategy
import app.retry.ModernDeviceDiscoveryStrategy
import com.sysalio.carconnectionevo.util.SdkVersionChecker

internal class CarConnectionEvoDependenciesSetUp71(private val platformApiAvailabilityChecker: SdkVersionChecker) : () -> DeviceDiscoveryStrategy {
    /**
     * hasTiramisuApis() is checked on each call; true selects the modern strategy and false the
     * legacy one, and neither takes the resolver.
     */
    override fun invoke(): DeviceDiscoveryStrategy = (if (platformApiAvailabilityChecker.hasTiramisuApis()) ModernDeviceDiscoveryStrategy() else LegacyDeviceDiscoveryStrategy())
}
