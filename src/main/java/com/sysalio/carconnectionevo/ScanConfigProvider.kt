/*
 * Answers ScanConfig requests with a fresh BluetoothScanConfig each call, constructed from the
 * resolver held since this provider's creation.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import bluetooth.scan.BluetoothScanConfig
import bluetooth.scan.ScanConfig

internal class ScanConfigProvider(private val dependencyContainer: DependencyResolver) : () -> ScanConfig {
    override fun invoke(): ScanConfig {
        return BluetoothScanConfig(dependencyContainer)
    }
}
