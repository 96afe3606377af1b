/*
 * Satisfies requests for a BluetoothScanner with a new ConnectableBleDeviceProvider per call, so
 * callers see only the interface, and the resolver passes straight through.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothScanner
import com.sysalio.carconnectionevo.services.bluetooth.ConnectableBleDeviceProvider

internal class BluetoothScannerProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothScanner {
    override fun invoke(): BluetoothScanner = ConnectableBleDeviceProvider(dependencyContainer)
}
