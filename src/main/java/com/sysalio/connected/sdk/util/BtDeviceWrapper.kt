package com.sysalio.connected.sdk.util

import android.bluetooth.BluetoothDevice
import logging.Logger2
import java.io.IOException
import java.util.UUID

/**
 * A safe-guarding wrapper for [BluetoothDevice] that ensures all function calls
 * return correctly, even if the necessary permissions are not granted at runtime.
 *
 * When the required permissions have not been granted [SecurityException]s are
 * thrown by the underlying implementation of the BT stack.
 *
 * @property bluetoothDevice The wrapped [BluetoothDevice].
 */

class BtDeviceWrapper(val bluetoothDevice: BluetoothDevice) : BtBaseWrapper() {
    /**
     * False covers both a refused bond request and missing permissions; the result is logged
     * either way.
     */
    fun createBond(): Boolean = guardForward( { bluetoothDevice.createBond() }, false).also {
        Logger2.debug("createBond() -> $it")
    }

    // region Wrapped functions
    @Throws(IOException::class)
    fun createRfcommSocketToServiceRecord(uuid: UUID) = guardForward( { uuid_: UUID -> bluetoothDevice.createRfcommSocketToServiceRecord(uuid_) }, uuid, null)?.let { BtSocketWrapper(it) }
    fun fetchUuidsWithSdp() = guardForward({ bluetoothDevice.fetchUuidsWithSdp() }, false).also {
        if(!it) { Logger2.warn("fetchUuidsWithSdp returned false") }
    }
    fun getAddress() = guardForward( { bluetoothDevice.address }, "")
    /**
     * Without permissions this reports 0 instead of a state read from the device.
     */
    fun getBondState(): Int = guardForward( { bluetoothDevice.bondState }, 0)
    /**
     * Null means either no known name or missing permissions.
     */
    fun getName() = guardForward( { bluetoothDevice.name }, null)
    // endregion
    override fun toString(): String {
        // Makes three guarded calls; without permissions this prints name=null, bondState=0,
        // address=''.
        return "BtDeviceWrapper(name=${getName()}, bondState=${getBondState()}, address='${getAddress()}')"
    }
}
