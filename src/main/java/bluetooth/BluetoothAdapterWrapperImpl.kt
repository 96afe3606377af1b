/*
 * Gives null-tolerant access to the system Bluetooth adapter. The BluetoothManager is looked up
 * once at construction, while the adapter is read fresh on each call. A missing manager or adapter
 * yields null, or STATE_OFF from getState.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import app.dependency.DependencyResolver

class BluetoothAdapterWrapperImpl(
    context: Context,
) : BluetoothAdapterWrapper {

    private var bluetoothManager: BluetoothManager? =
        context.getSystemService(BluetoothManager::class.java)

    constructor(dependencyContainer: DependencyResolver) :
            this(dependencyContainer.resolve(Context::class.java))

    override fun getScanner(): BluetoothLeScanner? {
        return bluetoothManager?.adapter?.bluetoothLeScanner
    }

    /**
     * Android throws IllegalArgumentException here for a malformed address.
     */
    override fun getRemoteDevice(address: String): BluetoothDevice? {
        return bluetoothManager?.adapter?.getRemoteDevice(address)
    }

    override fun getState(): Int {
        return bluetoothManager?.adapter?.state
            ?: BluetoothAdapter.STATE_OFF
    }
}
