/*
 * Registers one receiver with the SDK's LocalBroadcastManager for the actions of all ten coex
 * events, turns each received intent back into its event and passes it, with the intent's extras,
 * to the base aggregator's notifyListeners. start and stop are idempotent through the started
 * flag, which both check and change under the receiver's lock.
 */
package com.sysalio.connected.coex.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sysalio.connected.sdk.util.LocalBroadcastManager
import com.sysalio.connected.sdk.util.eventaggregator.AbstractThreadPoolEventAggregator
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier

/**
 * Receives the coex broadcasts while started and hands each event to the listeners registered for
 * it (or for all events).
 */
class BluetoothCoexEventAggregator(
    callbackNotifier: FilteredCallbackNotifier<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>>,
    context: Context
) : AbstractThreadPoolEventAggregator<BluetoothCoexEvent, EventListener<BluetoothCoexEvent>>(callbackNotifier) {

    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)
    private var started = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // fromAction compares the action with each event's "com.sysalio.connected.coex.<NAME>"
            // string, so "com.sysalio.connected.coex.HS_SUCCESS" yields HS_SUCCESS; a null intent
            // or an unmatched action returns here and no listener hears it.
            val event = BluetoothCoexEvent.fromAction(intent?.action) ?: return
            notifyListeners(event, intent?.extras)
        }
    }

    override fun start() {
        // Holding the lock across the check and the registration means two concurrent start calls
        // register the receiver only once.
        synchronized(receiver) {
            if (!started) {
                val filter = IntentFilter()
                BluetoothCoexEvent.values().forEach { filter.addAction(it.action) }
                localBroadcastManager.registerReceiver(receiver, filter)
                started = true
            }
        }
    }

    override fun stop() {
        synchronized(receiver) {
            // The started check keeps a stop before any start, or a second stop, from
            // unregistering a receiver that is not registered.
            if (started) {
                localBroadcastManager.unregisterReceiver(receiver)
                started = false
            }
        }
    }
}
