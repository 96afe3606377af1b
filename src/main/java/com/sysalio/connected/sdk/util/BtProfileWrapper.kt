/*
 * Wraps a BluetoothProfile so its connected devices come back as BtDeviceWrapper objects; the
 * lookup goes through guardForward, so a SecurityException yields an empty list instead.
 */
package com.sysalio.connected.sdk.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile

/**
 * Each read of connectedDevices asks the profile again and builds fresh wrappers, since nothing is
 * cached.
 */
class BtProfileWrapper(private val bluetoothProfile: BluetoothProfile) : BtBaseWrapper() {
    // region Wrapped functions
    val connectedDevices: List<BtDeviceWrapper> get() = asBtDeviceWrapperList(guardForward({bluetoothProfile.connectedDevices}, listOf()))
    // endregion

    // region Private functions
    private fun asBtDeviceWrapperList(devices: List<BluetoothDevice>) = devices.map { BtDeviceWrapper(it) }
    // endregion
}
