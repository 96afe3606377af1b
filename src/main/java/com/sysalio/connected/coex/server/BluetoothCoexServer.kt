/*
 * On start, client discovery begins before the monitor reports connections to this object; each
 * connect or disconnect callback picks a client through ClientDiscovery and sends START or STOP
 * broadcasts through the notifier. currentClient and currentAddress record the one running client
 * and the vehicle it serves, and they change only inside the synchronized methods. stop reverses
 * start's order: monitoring ends first, so no callback can start a client after the running one is
 * stopped and discovery ends.
 */
package com.sysalio.connected.coex.server

import android.content.Context
import com.sysalio.connected.coex.client.ClientDiscovery
import com.sysalio.connected.coex.client.SdkClient
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventAggregator
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifierImpl
import com.sysalio.connected.sdk.util.ContextWrapper
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider
import logging.Logger2
import java.io.IOException
import java.io.Serializable

/**
 * The Bluetooth coex server: it watches for a vehicle of its brand and, when one connects, starts
 * the registered coex client that serves it (LEGACY or MGU) with the vehicle's address; when the
 * vehicle goes, that client is stopped.
 */
class BluetoothCoexServer @Throws(IOException::class) constructor(context: Context, carBrand: String) :
    BluetoothConnectionMonitorListener {

    private val monitor = BluetoothConnectionMonitor.getInstance(ContextWrapper(context), carBrand)
    private val notifier = BluetoothCoexEventNotifierImpl(context)
    /**
     * ClientDiscovery sends through the same notifier the server uses and receives through its own
     * aggregator, so both sides share one broadcast channel.
     */
    private val clientDiscovery = ClientDiscovery(
        notifier,
        BluetoothCoexEventAggregator(CallbackNotifierProvider.createFilteredThreadPoolCallbackNotifier(), context)
    )
    /**
     * Both are null while no client runs; onConnected sets them together and stopCurrentClient
     * clears them together.
     */
    private var currentClient: SdkClient? = null
    private var currentAddress: String? = null

    fun start() {
        Logger2.d("start()")
        clientDiscovery.startDiscovery()
        monitor.startMonitoring(this)
    }

    fun stop() {
        Logger2.d("stop()")
        monitor.stopMonitoring(this)
        stopCurrentClient()
        clientDiscovery.stopDiscovery()
    }

    @Synchronized
    override fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        // A null result returns before anything is stopped, so a vehicle no client serves leaves
        // any running client as it is.
        val client = clientDiscovery.getNextClient(currentClient, bluetoothVehicleDevice)
        if (client == null) {
            Logger2.d("onConnected(%s): no coex client for this vehicle", bluetoothVehicleDevice)
            return
        }
        // When a vehicle already served connects again, for example on a second profile, and the
        // same client is chosen, this returns, so that client is not stopped and restarted.
        if (client == currentClient && bluetoothVehicleDevice.macAddress == currentAddress) return // already serves this vehicle (its next profile)
        // Any other client is sent STOP before the new one gets START, so at most one client runs
        // at a time.
        stopCurrentClient()
        currentClient = client
        currentAddress = bluetoothVehicleDevice.macAddress
        // The map's type requires SdkClient to be Serializable; only Serializable values reach the
        // intent's extras.
        notifier.sendNotification(
            BluetoothCoexEvent.START,
            hashMapOf<String, Serializable>("CLIENT_COEX_EXTRA" to client, "BT_ADDRESS_EXTRA" to bluetoothVehicleDevice.macAddress)
        )
    }

    @Synchronized
    override fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
        // A disconnect of any other vehicle, or one while no client runs (currentAddress is null),
        // changes nothing.
        if (bluetoothVehicleDevice.macAddress == currentAddress) {
            stopCurrentClient()
        }
    }

    @Synchronized
    private fun stopCurrentClient() {
        // This returns when no client runs, so stop and onDisconnected may call it at any time
        // without sending a STOP.
        val client = currentClient ?: return
        notifier.sendNotification(BluetoothCoexEvent.STOP, hashMapOf<String, Serializable>("CLIENT_COEX_EXTRA" to client))
        currentClient = null
        currentAddress = null
    }
}
