package de.torvatec.connected.lib.audio.source

import android.content.Context

/**
 * The name this phone shows to Bluetooth devices.
 */
interface IBluetoothDeviceInfoProvider {
    val context: Context
    fun getDeviceName(): String
}
