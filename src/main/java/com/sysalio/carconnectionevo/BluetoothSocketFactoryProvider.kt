/*
 * A stateless singleton that returns a fresh BluetoothSocketFactory, built with no arguments, per
 * call.
 */
package com.sysalio.carconnectionevo

import app.bluetooth.BluetoothSocketFactory

internal object BluetoothSocketFactoryProvider : () -> BluetoothSocketFactory {

    override fun invoke(): BluetoothSocketFactory {
        return BluetoothSocketFactory()
    }
}
