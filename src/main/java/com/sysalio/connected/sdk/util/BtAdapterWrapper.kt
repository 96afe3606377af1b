package com.sysalio.connected.sdk.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.VisibleForTesting
import java.io.IOException
import java.util.Locale

/**
 * A safe-guarding wrapper for [BluetoothAdapter] that ensures all function calls
 * return correctly, even if the necessary permissions are not granted at runtime.
 *
 * When the required permissions have not been granted [SecurityException]s are
 * thrown by the underlying implementation of the BT stack. This class will
 * either return a default value or [Unit] for functions
 * that do not have a return value. Verify that you have all required
 * permissions granted at runtime before creating instances of this class.
 */
class BtAdapterWrapper : BtBaseWrapper {

    private var bluetoothAdapter: BluetoothAdapter

    @Throws(IOException::class)
    constructor() {
        // getDefaultAdapter() returns null on devices without Bluetooth; throwing here keeps the
        // non-null field always set.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: throw IOException("Could not retrieve BtAdapter")
    }

    @VisibleForTesting
    constructor(adapter: BluetoothAdapter) {
        this.bluetoothAdapter = adapter
    }

    // region Wrapped functions
    fun cancelDiscovery() = guardForward({ bluetoothAdapter.cancelDiscovery() }, false)
    fun closeProfileProxy(profile: Int, proxy: BluetoothProfile?) {
        // closeProfileProxy returns nothing, so the default value only fills the generic signature
        // and is discarded.
        guardForward({ profile_: Int, proxy_: BluetoothProfile? -> bluetoothAdapter.closeProfileProxy(profile_, proxy_) }, profile, proxy, "")
    }

    /**
     * The application context is handed on rather than the caller's. Returns false when
     * permissions are missing.
     */
    fun getProfileProxy(context: ContextWrapper, listener: BluetoothProfile.ServiceListener?, profile: Int) =
        guardForward({ context_: Context, listener_: BluetoothProfile.ServiceListener?, profile_: Int ->
            bluetoothAdapter.getProfileProxy(
                context_,
                listener_,
                profile_
            )
        }, context.applicationContext, listener, profile, false)

    fun isEnabled(): Boolean = bluetoothAdapter.isEnabled
    /**
     * Addresses are uppercased because getRemoteDevice accepts only uppercase hex digits. This
     * call is not guarded, so its exceptions reach the caller.
     */
    fun remoteDevice(mac: String) = BtDeviceWrapper(bluetoothAdapter.getRemoteDevice(mac.uppercase(
        Locale.ROOT)))

    // endregion

    // region Compound functions
    fun isA2dpConnected() = getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED

    /**
     * Without permissions the bonded set is empty, so this reports false instead of throwing.
     */
    fun isDeviceBonded(deviceWrapper: BtDeviceWrapper) = deviceWrapper.bluetoothDevice in getBondedDevices()
    // endregion

    // region Private functions
    private fun getBondedDevices(): Set<BluetoothDevice> =
        guardForward({ bluetoothAdapter.bondedDevices }, setOf())

    /**
     * Missing permissions read as STATE_DISCONNECTED, which makes isA2dpConnected() return false.
     */
    private fun getProfileConnectionState(profile: Int) = guardForward({ profile_: Int -> bluetoothAdapter.getProfileConnectionState(profile_) }, profile, BluetoothProfile.STATE_DISCONNECTED)
    // endregion
}
