/*
 * Makes one SdkClient take part in Bluetooth coexistence through coex events. activate subscribes
 * a listener to START, STOP and QUERY_CLIENTS, starts the aggregator, activates the handshake
 * interface and announces REGISTER_CLIENT. A START event addressed to this client runs
 * startBluetooth. That sends HS_STARTED, calls doHandshake, then reports HS_SUCCESS or HS_FAILED.
 * deactivate announces UNREGISTER_CLIENT and then undoes the subscription and activation.
 */
package com.sysalio.connected.coex.client

import com.sysalio.connected.coex.event.BluetoothCoexEvent
import com.sysalio.connected.coex.event.BluetoothCoexEventNotifier
import com.sysalio.connected.sdk.util.eventaggregator.EventAggregator
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import logging.Logger2
import java.io.Serializable
import java.util.HashMap

internal class BluetoothCoexClientImpl(
    private val eventNotifier: BluetoothCoexEventNotifier,
    private val handshakeInterface: HandshakeInterface,
    private val coexEventAggregator: EventAggregator<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>>,
    private val clientName: SdkClient
) : BluetoothCoexClient {

    /**
     * This one-entry payload goes with every notification and names this client under
     * CLIENT_COEX_EXTRA.
     */
    private val clientMap = HashMap<String, Serializable>()
    private val mBluetoothCoexEventListener = EventListener<BluetoothCoexEvent> { event, parameters ->
        if (event === BluetoothCoexEvent.QUERY_CLIENTS) {
            handleQuery()
        } else {
            val client = parameters.getClient()
            // START and STOP events addressed to other clients, or with no readable client, are
            // dropped.
            if (client != null && client === clientName) {
                when (event) {
                    BluetoothCoexEvent.START -> {
                        // A value of another type would throw ClassCastException; a missing value
                        // leads to HS_FAILED.
                        val btMacAddress = parameters["BT_ADDRESS_EXTRA"] as String?
                        if (btMacAddress != null) {
                            startBluetooth(btMacAddress)
                        } else {
                            Logger2.e("The mac address extra is null")
                            eventNotifier.sendNotification(BluetoothCoexEvent.HS_FAILED, clientMap)
                        }
                    }
                    BluetoothCoexEvent.STOP -> {
                        // nothing to do
                    }
                    else -> Logger2.d("Invalid event")
                }
            }
        }
    }

    init {
        Logger2.d("ctor(): client: $clientName")
        // This runs after clientMap exists, because property initialisers and init blocks run in
        // declaration order.
        clientMap["CLIENT_COEX_EXTRA"] = clientName
    }

    override fun startBluetooth(btMacAddress: String) {
        Logger2.d("startBluetooth(%s)", btMacAddress)
        Logger2.d("startBluetooth(): call Handshake.doHandshake(%s)", btMacAddress)
        // HS_STARTED always comes first, and HS_SUCCESS or HS_FAILED follows once doHandshake
        // returns.
        eventNotifier.sendNotification(BluetoothCoexEvent.HS_STARTED, clientMap)
        val handshakeSuccessful = handshakeInterface.doHandshake(btMacAddress)
        if (handshakeSuccessful) {
            Logger2.d("startBluetooth(): handshake was successful")
            eventNotifier.sendNotification(BluetoothCoexEvent.HS_SUCCESS, clientMap)
        } else {
            Logger2.d("startBluetooth(): handshake failed")
            eventNotifier.sendNotification(BluetoothCoexEvent.HS_FAILED, clientMap)
        }
    }

    private fun handleQuery() {
        Logger2.d("handleQuery()")
        eventNotifier.sendNotification(BluetoothCoexEvent.REGISTER_CLIENT, clientMap)
    }

    override fun stopBluetooth() {
        Logger2.d("stopBluetooth()")
    }

    private fun registerCoexEventListener() {
        coexEventAggregator.register(
            mBluetoothCoexEventListener,
            *arrayOf(BluetoothCoexEvent.START, BluetoothCoexEvent.STOP, BluetoothCoexEvent.QUERY_CLIENTS)
        )
    }

    override fun activate() {
        Logger2.d("activate()")
        // The listener is subscribed and the aggregator started before the announcement, so a
        // START sent in reply can be received.
        registerCoexEventListener()
        coexEventAggregator.start()
        handshakeInterface.activate()
        eventNotifier.sendNotification(BluetoothCoexEvent.REGISTER_CLIENT, clientMap)
    }

    override fun deactivate() {
        Logger2.d("deactivate()")
        // Removal is announced first, and then the steps of activate are undone.
        eventNotifier.sendNotification(BluetoothCoexEvent.UNREGISTER_CLIENT, clientMap)
        coexEventAggregator.remove(mBluetoothCoexEventListener)
        coexEventAggregator.stop()
        handshakeInterface.deactivate()
    }
}
