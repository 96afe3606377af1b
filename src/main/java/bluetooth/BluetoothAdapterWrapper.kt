package bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner

/**
 * The parts of the Bluetooth adapter the car connection uses; all are null or off without an
 * adapter.
 */
interface BluetoothAdapterWrapper {
    fun getScanner(): BluetoothLeScanner?
    fun getRemoteDevice(address: String): BluetoothDevice?
    fun getState(): Int
}
