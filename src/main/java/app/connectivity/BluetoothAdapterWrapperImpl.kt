/*
 * Gives null-tolerant access to the Bluetooth adapter through a BluetoothManager fetched once from
 * the context. Each method reads the adapter again, so a missing adapter yields null or an off
 * state rather than an exception.
 */
package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import di.DependencyContainer

class BluetoothAdapterWrapperImpl(
    context: Context
) : BluetoothAccess {

    constructor(
        dependencyContainer: DependencyContainer
    ) : this(
        context = dependencyContainer.get(Context::class.java)
    )

    private val bluetoothManager: BluetoothManager =
        context.getSystemService(BluetoothManager::class.java)

    override fun getScanner(): BluetoothLeScanner? {
        return bluetoothManager.adapter?.bluetoothLeScanner
    }

    override fun getDevice(address: String): BluetoothDevice? {
        return bluetoothManager.adapter?.getRemoteDevice(address)
    }

    override fun getState(): Int {
        // With no adapter this reports BluetoothAdapter.STATE_OFF, so callers treat it as
        // Bluetooth being off.
        return bluetoothManager.adapter?.state ?: BluetoothAdapter.STATE_OFF
    }
}
