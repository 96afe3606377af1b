package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothService
import com.sysalio.carconnectionevo.services.bluetooth.QuaroZoService

/**
 * Each call builds a fresh QuaroZoService and passes the resolver through unchanged.
 */
internal class BluetoothServiceProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothService {
    override fun invoke(): BluetoothService = QuaroZoService(dependencyContainer)
}
