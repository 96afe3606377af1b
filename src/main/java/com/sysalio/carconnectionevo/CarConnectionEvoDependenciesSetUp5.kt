package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BluetoothDiscoveryListener

internal class CarConnectionEvoDependenciesSetUp5(private val dependencyContainer: DependencyResolver) : () -> BluetoothDiscoveryListener {
    /**
     * Builds a new BleDiscovery of its own; it is not the one SetUp49 returns.
     */
    override fun invoke(): BluetoothDiscoveryListener = BleDiscovery(dependencyContainer)
}
