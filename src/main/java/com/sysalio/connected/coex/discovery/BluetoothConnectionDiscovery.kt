/*
 * Asks the Bluetooth adapter for A2DP and HEADSET profile proxies and passes the devices connected
 * on each profile to the registered listeners. getConnectedBluetoothDevices only requests the
 * proxies, and the results arrive later in ServiceListener.onServiceConnected. That method reads
 * the connected devices, calls the callback for that profile on every listener through
 * callbackNotifier, and then closes the proxy. Each profile gets its own listener instance, but
 * both instances pick the callback from the profile argument, not from which instance was called.
 */
package com.sysalio.connected.coex.discovery

import android.bluetooth.BluetoothProfile
import logging.Logger2
import com.sysalio.connected.sdk.util.BtAdapterWrapper
import com.sysalio.connected.sdk.util.BtProfileWrapper
import com.sysalio.connected.sdk.util.ContextWrapper
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier

class BluetoothConnectionDiscovery(
    private val context: ContextWrapper,
    private val btAdapterWrapper: BtAdapterWrapper,
    val callbackNotifier: CallbackNotifier<BluetoothConnectionDiscoveryListener>
) {
    /**
     * The two instances behave the same way, because the callback is chosen from the profile
     * number passed back and not from the instance.
     */
    private val a2dpListener = ServiceListener()
    private val headsetListener = ServiceListener()

    /**
     * If either proxy request returns false, the failure is only logged and the other profile is
     * still requested.
     */
    fun getConnectedBluetoothDevices() {
        Logger2.info("getConnectedBluetoothDevices()")
        if (!btAdapterWrapper.getProfileProxy(context, a2dpListener, BluetoothProfile.A2DP)) {
            Logger2.warn("Couldn't obtain A2DP profile proxy")
        }
        if (!btAdapterWrapper.getProfileProxy(context, headsetListener, BluetoothProfile.HEADSET)) {
            Logger2.warn("Couldn't obtain Headset profile proxy")
        }
    }


    inner class ServiceListener : BluetoothProfile.ServiceListener {

        /**
         * Turns profile constants into labels for the log, and any other value becomes "UNKNOWN".
         */
        fun Int.getNameForBluetoothProfile() = when (this) {
            BluetoothProfile.A2DP -> "A2DP"
            BluetoothProfile.HEADSET -> "HEADSET"
            else -> "UNKNOWN"
        }

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            Logger2.info("onServiceConnected(" + profile.getNameForBluetoothProfile() + ")")

            // The devices must be read here, before the proxy is closed below, because reading
            // them needs the open proxy.
            val bluetoothConnectedDevices = BtProfileWrapper(proxy).connectedDevices
            when (profile) {
                BluetoothProfile.A2DP -> callbackNotifier.notifyListeners { it.onA2dpConnected(bluetoothConnectedDevices) }
                BluetoothProfile.HEADSET -> callbackNotifier.notifyListeners { it.onHeadsetConnected(bluetoothConnectedDevices) }
                else -> Logger2.error("onServiceConnected called with profile $profile. This shouldn't be possible, report this log")
            }
            // The proxy is only needed once to read the connected devices
            btAdapterWrapper.closeProfileProxy(profile, proxy)
        }

        /**
         * Only logs, so listeners are told nothing when a profile service disconnects.
         */
        override fun onServiceDisconnected(profile: Int) {
            Logger2.debug("onServiceDisconnected(" + profile.getNameForBluetoothProfile())
        }
    }
}
