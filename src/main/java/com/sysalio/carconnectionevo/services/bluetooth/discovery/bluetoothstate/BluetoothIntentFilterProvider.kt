package com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter

/**
 * The broadcasts the Bluetooth state receiver listens to: the adapter turning on and off.
 */
class BluetoothIntentFilterProvider {
    fun getIntentFilter(): IntentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
}
