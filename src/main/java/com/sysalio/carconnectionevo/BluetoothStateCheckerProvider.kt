package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothIntentFilterProvider

object BluetoothStateCheckerProvider : () -> BluetoothIntentFilterProvider {
    /**
     * Holds no state; every call builds a separate checker.
     */
    override fun invoke(): BluetoothIntentFilterProvider = BluetoothIntentFilterProvider()
}
