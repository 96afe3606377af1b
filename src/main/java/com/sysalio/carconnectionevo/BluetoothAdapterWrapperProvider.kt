/*
 * Supplies the BluetoothAdapterWrapper interface as a new BluetoothAdapterWrapperImpl on every
 * invoke, constructed from the resolver this factory was given.
 */
package com.sysalio.carconnectionevo

import bluetooth.BluetoothAdapterWrapper
import bluetooth.BluetoothAdapterWrapperImpl
import app.dependency.DependencyResolver

internal class BluetoothAdapterWrapperProvider(private val dependencyContainer: DependencyResolver) : () -> BluetoothAdapterWrapper {
    override fun invoke(): BluetoothAdapterWrapper {
        return BluetoothAdapterWrapperImpl(dependencyContainer)
    }
}
