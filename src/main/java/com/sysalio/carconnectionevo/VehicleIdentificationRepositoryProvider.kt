package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository

internal class VehicleIdentificationRepositoryProvider(private val dependencyContainer: DependencyResolver) : () -> VehicleIdentificationRepository {
    /**
     * Returns a new VehicleIdentificationRepository on every call, which is stored under its own
     * type.
     */
    override fun invoke(): VehicleIdentificationRepository = VehicleIdentificationRepository(dependencyContainer)
}
