/*
 * Builds a new VehicleExtendedPairingHandler from the held DependencyResolver on each invocation;
 * handlers are not cached.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import pairing.VehicleExtendedPairingHandler

class VehicleExtendedPairingHandlerProvider(private val dependencyContainer: DependencyResolver) :
    () -> VehicleExtendedPairingHandler {
    override fun invoke(): VehicleExtendedPairingHandler =
        VehicleExtendedPairingHandler(dependencyContainer)
}
