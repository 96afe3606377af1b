package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery

internal class BleDiscoveryProvider(private val dependencyContainer: DependencyResolver) : () -> BleDiscovery {
    /**
     * This call builds its own BleDiscovery, separate from the one BluetoothDiscoveryListenerProvider builds.
     */
    override fun invoke(): BleDiscovery = BleDiscovery(dependencyContainer)
}
