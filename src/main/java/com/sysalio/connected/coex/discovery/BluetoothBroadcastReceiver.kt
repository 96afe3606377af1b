/*
 * Turns Bluetooth system broadcasts into callbacks on BluetoothConnectionDiscoveryListener through
 * the shared callbackNotifier. onReceive hands each intent to a single-thread coroutine scope,
 * where handleOnReceive handles adapter on/off changes directly. Every other action must carry a
 * device with a non-blank address, which is wrapped and routed by action to a handler that reads
 * the state extras, logs them and notifies listeners. States that read as the -1 default are
 * logged and dropped. ACTION_UUID broadcasts without valid UUIDs trigger an SDP re-fetch for
 * bonded devices, limited per address by deviceRetryMap, which all receiver instances share.
 */
package com.sysalio.connected.coex.discovery

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import logging.Logger
import com.sysalio.connected.sdk.util.BtAdapterWrapper
import com.sysalio.connected.sdk.util.BtDeviceWrapper
import com.sysalio.connected.sdk.util.extensions.areUuidsValid
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

internal class BluetoothBroadcastReceiver : BroadcastReceiver() {

    /**
     * Upper bound on SDP re-fetches per device address, checked against the counts in
     * deviceRetryMap.
     */
    @VisibleForTesting
    private val maxRetryCount = 20

    private fun handleAclConnected(device: BtDeviceWrapper) {
        callbackNotifier.notifyListeners { it.onAclConnected(device) }
    }

    private fun handleAclDisconnected(device: BtDeviceWrapper) {
        Logger.info("ACL Disconnected received for device: ${device.bluetoothDevice}")
        callbackNotifier.notifyListeners { it.onAclDisconnected(device) }
    }

    private fun handleBluetoothAdapterConnectionStateChanged(
        intent: Intent,
        device: BtDeviceWrapper
    ) {
        // A missing extra reads as -1; only the new state decides whether listeners are notified,
        // while the previous state is used only for the log.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
        val previous = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, -1)
        Logger.info(
            "ACTION_CONNECTION_STATE_CHANGED State of bluetoothAdapter: \n                " +
                "${state.getBluetoothAdapterConnectionStateString()} , previous state:\n                " +
                previous.getBluetoothAdapterConnectionStateString()
        )

        if (state != -1) {
            callbackNotifier.notifyListeners {
                it.onBluetoothAdapterConnectionStateChanged(device, state)
            }
        } else {
            Logger.warn("We didn't get a valid bluetooth state, do nothing.")
        }
    }

    private fun handleBluetoothAdapterStateChanged(intent: Intent) {
        // Same -1 convention as above: a missing EXTRA_STATE is logged and no callback is sent.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
        val previous = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1)
        Logger.info(
            "ACTION_STATE_CHANGED State of bluetoothAdapter:\n                " +
                "${state.getBluetoothAdapterStateString()} , previous state:\n                " +
                previous.getBluetoothAdapterStateString()
        )

        if (state != -1) {
            callbackNotifier.notifyListeners { it.onBluetoothAdapterStateChanged(state) }
        } else {
            Logger.warn("We didn't get a valid bluetooth state, do nothing.")
        }
    }

    private fun handleProfileStateChanged(
        intent: Intent,
        device: BtDeviceWrapper,
        profile: Int
    ) {
        // The profile passed in is chosen by handleOnReceive from the action, HEADSET or A2DP, and
        // is forwarded unchanged to onConnectionStateChanged.
        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
        val previous = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1)
        Logger.info(
            "ACTION_CONNECTION_STATE_CHANGED State of bluetoothProfile $profile: \n                    " +
                "${state.getBluetoothProfileStateString()}, previous state: \n                    " +
                previous.getBluetoothProfileStateString()
        )

        if (state != -1) {
            callbackNotifier.notifyListeners { it.onConnectionStateChanged(profile, device, state) }
        } else {
            Logger.warn("We didn't get a valid bluetooth state, do nothing.")
        }
    }

    private fun handleUuid(intent: Intent, device: BtDeviceWrapper) {
        // Duplicate UUIDs in the extra collapse into one set entry; an absent extra gives null,
        // which is treated the same as an invalid set.
        val uuids: Set<UUID>? = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)
            ?.parcelableUuidsToSet()

        if (uuids != null && uuids.areUuidsValid()) {
            callbackNotifier.notifyListeners { it.onNewUuidsReceived(device, uuids) }
        } else {
            Logger.debug("uuids ($uuids) are not valid")
            // The check also increments the retry count, so every call that returns true uses up
            // one attempt for that address.
            if (shouldFetchUuidsForDevice(device)) {
                Logger.debug("Re-fetch UUIDs")
                device.fetchUuidsWithSdp()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun shouldFetchUuidsForDevice(device: BtDeviceWrapper): Boolean {
        // Unbonded devices return before the retry count is read, so they use up no attempts.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            Logger.debug("Device is not bonded so far, don't fetch UUIDs.")
            return false
        }

        // If isEnabled() throws IOException, only a warning is logged and the method goes on to
        // the retry count, so a fetch can still be allowed.
        try {
            if (!BtAdapterWrapper().isEnabled()) {
                Logger.debug("BluetoothAdapter is disabled, don't fetch UUIDs")
                return false
            }
        } catch (_: IOException) {
            Logger.warn("BluetoothAdapter not available")
        }

        // Trace: the first invalid broadcast finds null and stores 1; counts 1 to 19 are raised by
        // one and allowed; at 20 the method refuses, giving 20 fetches per address in all.
        val count = deviceRetryMap[device.getAddress()]
        Logger.debug("UUIDs retry count: $count for device ${device.getName()}. maximum retries: $maxRetryCount")
        if (count == null) {
            deviceRetryMap.put(device.getAddress(), 1)
            return true
        } else if (count < maxRetryCount) {
            deviceRetryMap[device.getAddress()] = count + 1
            return true
        } else {
            Logger.debug("Max retries reached for device $device")
            return false
        }
    }

    @VisibleForTesting
    fun handleOnReceive(intent: Intent?) {
        if (intent == null) {
            Logger.warn("Intent is null")
            return
        }

        val action = intent.action
        // ACTION_STATE_CHANGED carries no device extra, so it is handled before the device check
        // that every other action must pass.
        if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            handleBluetoothAdapterStateChanged(intent)
            return
        }

        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        // A null device or blank address drops the whole intent with a warning, whatever its
        // action, so the null-action branch below is reached only when a valid device is present.
        if (device != null && !device.address.isNullOrBlank()) {
            Logger.debug("onReceive action = $action - Device Address: ${device.address}")
            val btDevice = BtDeviceWrapper(device)
            // Stores the wrapper in the companion field that all instances share; the handlers
            // below are passed this field, not the local value.
            btDeviceWrapper = btDevice
            when (action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> handleAclConnected(btDeviceWrapper)
                BluetoothDevice.ACTION_UUID -> handleUuid(intent, btDeviceWrapper)
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> handleAclDisconnected(btDeviceWrapper)
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> handleProfileStateChanged(intent, btDeviceWrapper, BluetoothProfile.HEADSET)
                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> handleProfileStateChanged(intent, btDeviceWrapper, BluetoothProfile.A2DP)
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> handleBluetoothAdapterConnectionStateChanged(intent, btDeviceWrapper)
                // Any action not matched above, including a null one, is only logged.
                null -> Logger.warn("Intent action is null, do nothing.")
                else -> Logger.error("This log should never be visible, please report!")
            }
        } else {
            Logger.warn("Device or device mac is invalid, ignore. Device($device) and mac (${device?.address})")
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // PushAutoTrackHelper gets the broadcast synchronously on the receiving thread, before
        // handling is queued.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // onReceive returns at once; intents are handled later, one at a time, on the single
        // thread behind scope.
        scope.launch {
            handleOnReceive(intent)
        }
    }

    companion object {
        /**
         * Set on each intent that passes the device check; it is read only after being set in the
         * same call.
         */
        private lateinit var btDeviceWrapper: BtDeviceWrapper

        /**
         * One executor thread for all receiver instances, so listener notifications for successive
         * intents are issued in arrival order.
         */
        private val singleThreadContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        private val scope = CoroutineScope(singleThreadContext)

        /**
         * Shared by all instances and public, so every receiver notifies whatever notifier is
         * assigned here.
         */
        var callbackNotifier: CallbackNotifier<BluetoothConnectionDiscoveryListener> =
            CallbackNotifierProvider.createSingleThreadCallbackNotifier()

        /**
         * Map to keep track of devices for which UUIDs could not be determined in the initial
         * request. This is required to determine if a UUIDs will be fetched with SDP if the
         * [Intent] does not contain the UUIDs.
         */
        @VisibleForTesting
        var deviceRetryMap: MutableMap<String, Int> = mutableMapOf()
    }
}
