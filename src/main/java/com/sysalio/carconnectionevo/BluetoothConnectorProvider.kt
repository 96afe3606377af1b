/*
 * Answers requests for the BluetoothConnector interface with BleService, the implementation it
 * builds.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.BleService
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import app.dependency.DependencyResolver

internal class BluetoothConnectorProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothConnector {
    override fun invoke(): BluetoothConnector {
        // A fresh BleService is made on every call from the stored resolver.
        return BleService(dependencyContainer)
    }
}
