/*
 * Supplies VehicleExtendedPairingResultService instances.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.vehicle.VehicleExtendedPairingResultService

class VehicleExtendedPairingResultServiceProvider(private val dependencyContainer: DependencyResolver) :
    () -> VehicleExtendedPairingResultService {
    override fun invoke(): VehicleExtendedPairingResultService {
        // Constructed per call from the shared DependencyResolver, so two invocations yield
        // distinct services that draw on the same container.
        return VehicleExtendedPairingResultService(dependencyContainer)
    }
}
