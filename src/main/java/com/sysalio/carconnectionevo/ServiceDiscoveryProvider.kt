/*
 * Chooses the ServiceDiscovery implementation per call from an SDK check, building either one from
 * the held resolver.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.discovery.SdipCoreDiscoveryImpl
import com.sysalio.carconnectionevo.discovery.legacy.SdipCoreDiscoveryLegacyImpl
import com.sysalio.carconnectionevo.util.SdkVersionChecker
import app.dependency.DependencyResolver

internal class ServiceDiscoveryProvider(private val platformApiAvailabilityChecker: SdkVersionChecker, private val dependencyContainer: DependencyResolver) : () -> ServiceDiscovery {
    override fun invoke(): ServiceDiscovery {
        // Evaluated on each invoke: isAtLeastU() true selects SdipCoreDiscoveryImpl, and false
        // falls back to SdipCoreDiscoveryLegacyImpl; both take the same resolver.
        return if (platformApiAvailabilityChecker.isAtLeastU()) {
            SdipCoreDiscoveryImpl(dependencyContainer)
        } else {
            SdipCoreDiscoveryLegacyImpl(dependencyContainer)
        }
    }
}
