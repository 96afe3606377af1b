/*
 * Supplies the BleScanner interface as a new BleScannerImpl per invoke, built from the stored
 * resolver.
 */
package com.sysalio.carconnectionevo

import bluetooth.BleScanner
import bluetooth.BleScannerImpl
import app.dependency.DependencyResolver

internal class BleScannerProvider(private val dependencyContainer: DependencyResolver) : () -> BleScanner {
    override fun invoke(): BleScanner {
        return BleScannerImpl(dependencyContainer)
    }
}
