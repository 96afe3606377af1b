package com.sysalio.carconnectionevo

import aw.a_2
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothService
import com.sysalio.carconnectionevo.services.bluetooth.QuaroZoService

/**
 * Each call builds a fresh QuaroZoService and passes the resolver through unchanged.
 */
internal class CarConnectionEvoDependenciesSetUp41(private val dependencyContainer: DependencyResolver) : a_2<BluetoothService> {
    override fun invoke(): BluetoothService = QuaroZoService(dependencyContainer)
}
