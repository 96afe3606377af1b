package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothIntentFilterProvider

object BluetoothIntentFilterProviderFactory : () -> BluetoothIntentFilterProvider {
    /**
     * Holds no state; every call builds a separate provider.
     */
    override fun invoke(): BluetoothIntentFilterProvider = BluetoothIntentFilterProvider()
}
