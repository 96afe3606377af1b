/*
 * Relays Bluetooth ACL-connected broadcasts to registered listeners: onReceive filters on the
 * action and, in a Main-dispatcher coroutine, calls onAclConnected on each listener. Listeners
 * register through the companion's bluetoothActivity, whose add and remove also run as coroutines
 * in the same shared scope, so the list is only touched on the main thread.
 */
package com.torvatec.downloader.services

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

class BluetoothBroadcastReceiver : BroadcastReceiver() {
    private val log = LoggerFactory.getLogger("DownloaderPlugin")

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            log.warn("[Android] Intent is null")
            return
        }
        if (intent.action == BluetoothDevice.ACTION_ACL_CONNECTED) {
            log.debug("[Android] Received ACL_CONNECTED")
            // Iterating inside the launched coroutine keeps this read on the same thread as every
            // add and remove.
            scope.launch {
                listeners.forEach { listener ->
                    listener.onAclConnected()
                }
            }
        }
    }

    companion object {
        val scope = CoroutineScope(Dispatchers.Main)
        private val listeners: MutableList<BluetoothActivity.Listener> = ArrayList()

        // The listener list is only changed and read from within the scope
        val bluetoothActivity = object: BluetoothActivity {
            // Duplicate registrations are ignored, and the change takes effect when the coroutine
            // runs, not when addListener returns.
            override fun addListener(listener: BluetoothActivity.Listener) {
                scope.launch {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener)
                    }
                }
            }

            override fun removeListener(listener: BluetoothActivity.Listener) {
                scope.launch {
                    listeners.remove(listener)
                }
            }
        }
    }
}
