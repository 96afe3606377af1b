/*
 * Supplies a fresh BluetoothClient on each invocation, built from the held DependencyResolver, so
 * no client instance is shared.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.welcome.BluetoothClient

class BluetoothClientProvider(private val dependencyContainer: DependencyResolver) :
    () -> BluetoothClient {
    override fun invoke(): BluetoothClient {
        return BluetoothClient(dependencyContainer)
    }
}
