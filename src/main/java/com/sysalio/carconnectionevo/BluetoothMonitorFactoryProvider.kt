/*
 * Supplies a new BluetoothMonitorFactory on each invoke, handing it the resolver given at
 * construction unchanged.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import bluetooth.BluetoothMonitorFactory

internal class BluetoothMonitorFactoryProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothMonitorFactory {
    override fun invoke(): BluetoothMonitorFactory = BluetoothMonitorFactory(dependencyContainer)
}
