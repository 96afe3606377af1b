/*
 * Returns the name of the local Bluetooth adapter, or an empty string when there is no adapter.
 */
package de.torvatec.connected.lib.audio.source

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.core.content.ContextCompat

internal class BluetoothDeviceInfoProvider(override val context: Context) : IBluetoothDeviceInfoProvider {

    override fun getDeviceName(): String {
        // The cast is non-null, so a null BLUETOOTH_SERVICE result throws here instead of giving
        // the empty name.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter != null) {
            // The permission check result is not used
            ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT")
        }
        return bluetoothAdapter?.name ?: ""
    }
}
