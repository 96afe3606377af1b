package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import settings.VehicleIdentificationStore
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository

internal class CarConnectionEvoDependenciesSetUp43(private val dependencyContainer: DependencyResolver) : () -> VehicleIdentificationStore {
    /**
     * Returns a new VehicleIdentificationRepository on every call, typed as the settings-package
     * VehicleIdentificationStore.
     */
    override fun invoke(): VehicleIdentificationStore = VehicleIdentificationRepository(dependencyContainer)
}
