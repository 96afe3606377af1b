/*
 * Answers requests for a BluetoothStateProvider with a new BluetoothBroadcastReceiverImpl built
 * from the held resolver; callers get only the interface, and each invoke yields a separate
 * receiver object.
 */
package com.sysalio.carconnectionevo

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothBroadcastReceiverImpl
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateProvider

internal class BluetoothStateProviderFactory(private val dependencyContainer: DependencyResolver) : () -> BluetoothStateProvider {
    override fun invoke(): BluetoothStateProvider = BluetoothBroadcastReceiverImpl(dependencyContainer)
}
