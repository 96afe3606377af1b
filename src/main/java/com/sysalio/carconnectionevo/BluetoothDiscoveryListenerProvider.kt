package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BluetoothDiscoveryListener

internal class BluetoothDiscoveryListenerProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothDiscoveryListener {
    /**
     * Builds a new BleDiscovery of its own; it is not the one BleDiscoveryProvider returns.
     */
    override fun invoke(): BluetoothDiscoveryListener = BleDiscovery(dependencyContainer)
}
