/*
 * Turns system Wi-Fi broadcasts, resumes of the lifecycle owner and Bluetooth ACL connections into
 * fresh scans by WifiNetworkFetcher, which reports to the listener which Wi-Fi networks are
 * connected and which were lost. startMonitoring and stopMonitoring post their work to the
 * main-thread handler, so the lifecycle observer, the broadcast receiver and the Bluetooth
 * callback registration are all added and removed there. The isRegistered flag makes a repeated
 * start or stop do nothing. Event work runs on the executor; with the default single-thread
 * executor, scans run one after another and do not block the main thread. setListener only
 * forwards to the fetcher, which keeps the listener.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import logging.Logger

import com.sysalio.connected.coex.discovery.BluetoothConnectionDiscoveryListener
import com.sysalio.connected.sdk.util.BtDeviceWrapper
import com.sysalio.connected.sdk.util.ContextWrapper
import com.sysalio.connected.sdk.util.IntentFilterWrapper
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class BroadcastWifiMonitor(
    private val intentFilterWrapper: IntentFilterWrapper,
    private val context: ContextWrapper,
    private val lifecycleOwner: LifecycleOwner,
    private val wifiNetworkFetcher: WifiNetworkFetcher,
    private val callbackNotifier: CallbackNotifier<BluetoothConnectionDiscoveryListener>,
    private val executor: Executor = Executors.newSingleThreadExecutor(),
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) : BroadcastReceiver(), WifiNetworkMonitor, LifecycleObserver, BluetoothConnectionDiscoveryListener {
    /**
     * Read and written only inside main-handler posts. It blocks a double registration, and it
     * blocks unregisterReceiver on a receiver that is not registered, which Android rejects with
     * IllegalArgumentException.
     */
    @Volatile
    private var isRegistered = false

    /**
     * Called only while monitoring, because the observer is added in startMonitoring. Each
     * ON_RESUME rescans the networks so the listener matches the current state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        executor.execute {
            Logger.debug("onResume()")

            wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
        }
    }

    override fun setListener(listener: WifiNetworkMonitor.Listener) {
        wifiNetworkFetcher.setListener(listener)
    }

    override fun startMonitoring() {
        mainHandler.post {
            if (!isRegistered) {
                lifecycleOwner.lifecycle.addObserver(this)
                // The actions are added to the injected filter wrapper just before it is passed to
                // the receiver registration below.
                intentFilterWrapper.apply {
                    addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                }
                context.registerReceiverExported(this, intentFilterWrapper)
                // Subscribes this object to the Bluetooth discovery callbacks. Of those callbacks,
                // only onAclConnected does any work.
                callbackNotifier.register(this)

                isRegistered = true
            }
        }
    }

    override fun stopMonitoring() {
        mainHandler.post {
            if (isRegistered) {
                lifecycleOwner.lifecycle.removeObserver(this)
                context.unregisterReceiver(this)
                callbackNotifier.unregister(this)

                isRegistered = false
            }
        }
    }

    /**
     * A receiver registered without a handler is called on the main thread. The scan is moved to
     * the executor because the fetcher sleeps for 100 ms and then queries ConnectivityManager.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        executor.execute {
            if (intent != null) {
                when (intent.action) {
                    WifiManager.NETWORK_STATE_CHANGED_ACTION -> onNetworkStateChanged(context, intent)
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> onWifiStateChanged(context, intent)
                    else -> Logger.warn("onReceive(): unhandled action: ${intent.action}")
                }
            } else {
                Logger.warn("onReceive(): intent is null")
            }
        }
    }

    /**
     * A new Bluetooth ACL link triggers the same Wi-Fi rescan as a broadcast.
     */
    override fun onAclConnected(device: BtDeviceWrapper) {
        executor.execute {
            wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
        }
    }

    /**
     * The remaining Bluetooth callbacks are required by the listener interface and are
     * deliberately no-ops.
     */
    override fun onAclDisconnected(device: BtDeviceWrapper) {
        // Nothing
    }

    override fun onA2dpConnected(connectedDevices: List<BtDeviceWrapper>) {
        // Nothing
    }

    override fun onHeadsetConnected(connectedDevices: List<BtDeviceWrapper>) {
        // Nothing
    }

    override fun onNewUuidsReceived(device: BtDeviceWrapper, uuids: Set<UUID>) {
        // Nothing
    }

    override fun onBluetoothAdapterConnectionStateChanged(device: BtDeviceWrapper, state: Int) {
        // Nothing
    }

    override fun onConnectionStateChanged(profile: Int, device: BtDeviceWrapper, state: Int) {
        // Nothing
    }

    override fun onBluetoothAdapterStateChanged(state: Int) {
        // Nothing
    }

    /**
     * Only the final states CONNECTED and DISCONNECTED trigger a scan. Intermediate states such as
     * CONNECTING are ignored, and so is an intent without the network-info extra.
     */
    private fun onNetworkStateChanged(context: Context?, intent: Intent) {
        val networkInfo: NetworkInfo? = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
        Logger.debug("onReceive($context, $intent): networkInfo: $networkInfo ")
        networkInfo?.let {
            if (it.state == NetworkInfo.State.CONNECTED || it.state == NetworkInfo.State.DISCONNECTED) {
                wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
            }
        }
    }

    /**
     * Only WIFI_STATE_DISABLED triggers a scan. A missing extra defaults to WIFI_STATE_UNKNOWN and
     * is ignored. Enabling Wi-Fi alone reports nothing; the later NETWORK_STATE_CHANGED with state
     * CONNECTED does.
     */
    private fun onWifiStateChanged(context: Context?, intent: Intent?) {
        val state = intent?.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        Logger.debug("onReceive($context, $intent): Current WIFI state is $state ")

        if (state == WifiManager.WIFI_STATE_DISABLED) {
            wifiNetworkFetcher.notifyAboutConnectedAndDisconnectedNetworks()
        }
    }
}
