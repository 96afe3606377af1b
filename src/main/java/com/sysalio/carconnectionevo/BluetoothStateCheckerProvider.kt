package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateChecker

object BluetoothStateCheckerProvider : () -> BluetoothStateChecker {
    /**
     * Holds no state; every call builds a separate checker.
     */
    override fun invoke(): BluetoothStateChecker = BluetoothStateChecker()
}
