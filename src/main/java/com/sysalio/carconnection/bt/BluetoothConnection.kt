/*
 * Tracks whether a vehicle is connected over Bluetooth and forwards connect and disconnect events
 * to registered observers. All state lives in a process-wide companion object. The brand set by
 * updateBrand must be non-null before start, which builds the monitor and attaches the listener.
 * The listener's callbacks, the pairing lookups and each observer notification are all launched on
 * one single-thread coroutine scope. updateBrand also turns the manifest-declared broadcast
 * receiver on or off through the package manager.
 */
package com.sysalio.carconnection.bt

import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.sysalio.connected.coex.discovery.BluetoothBroadcastReceiver
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitor
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.sdk.util.ContextWrapper
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import app.support.Logger2

/**
 * The class has no members of its own and serves only as a namespace for the companion object and
 * the observer interface.
 */
abstract class BluetoothConnection {

    companion object {

        /**
         * Guarded by synchronized(observers) when adding and iterating; being a set, registering
         * the same observer twice stores it once.
         */
        private val observers = mutableSetOf<ConnectionObserver>()
        private var monitor: BluetoothConnectionMonitor? = null
        /**
         * Holds the last flag passed to setReceiverEnabled; it is only meaningful once
         * manifestApplied is true.
         */
        private var manifestEnabled: Boolean = false
        private var manifestApplied: Boolean = false
        private var brand: CarConnectionBrand? = null
        private var companionDeviceManager: CompanionDeviceManager? = null
        var logger: Logger2? = null
        /**
         * Backed by one thread, so every launched notification and lookup runs on that same thread
         * rather than on the caller's.
         */
        private val coroutineScope =
            CoroutineScope(
                Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            )
        private val connectionListener = BluetoothConnectionListener()

        /**
         * The current state is sent to the new observer even if it was already registered, so a
         * duplicate call yields a second initial notification.
         */
        fun registerObserver(observer: ConnectionObserver) {
            synchronized(observers) {
                Companion.observers.add(observer)
                emitCurrentState(observer)
            }
        }

        /**
         * With no brand set, no monitor is created, so later disconnect callbacks and
         * initial-state queries see a null monitor.
         */
        fun start(context: Context) {
            val brand = brand
            if (brand == null) {
                logger?.debug("Bluetooth connection will be ignored (not enabled for any brand)")
                return
            }

            try {
                companionDeviceManager = context.getSystemService(CompanionDeviceManager::class.java)
                monitor = BluetoothConnectionMonitor.getInstance(ContextWrapper(context), brand.name)
                // If getInstance throws IOException, monitor stays null and the listener is never
                // attached.
                monitor?.startMonitoring(connectionListener)
            } catch (e: IOException) {
                logger?.error("BluetoothConnection monitor couldn't be initialized.", e)
            }
        }

        /**
         * Storing the brand does not restart monitoring; only a later start call reads it.
         */
        fun updateBrand(brand: CarConnectionBrand?, context: Context) {
            this.brand = brand
            logger?.debug("Car connection brand: ${brand}")
            // Example: updateBrand(null) first passes true and sets the receiver to DISABLED; a
            // second null call returns early; then updateBrand with a brand passes false and sets
            // it to ENABLED.
            setReceiverEnabled(context, brand == null)
        }

        // a true flag disables the manifest receiver
        internal fun setReceiverEnabled(context: Context, enabled: Boolean) {
            // manifestEnabled holds the last flag applied, so a repeated flag skips the package
            // manager. The first call in a process is always applied.
            if (manifestApplied && ((enabled && manifestEnabled) || (!enabled && !manifestEnabled))) {
                return // state is the same (enabled or disabled)
            }

            logger?.warn("Bluetooth manifest is now disabled: $enabled")
            val receiver = ComponentName(context, BluetoothBroadcastReceiver::class.java)
            // DONT_KILL_APP keeps the app process running while the component state changes.
            context.packageManager.setComponentEnabledSetting(
                receiver,
                if (enabled) COMPONENT_ENABLED_STATE_DISABLED else COMPONENT_ENABLED_STATE_ENABLED,
                DONT_KILL_APP
            )
            manifestEnabled = enabled
            manifestApplied = true
        }

        /**
         * Returns false when the manager is null; otherwise the address must exactly equal one of
         * the association strings.
         */
        private fun isPaired(companionDeviceManager: CompanionDeviceManager?, macAddress: String) : Boolean {
            val result: Boolean = if (companionDeviceManager == null) {
                logger?.debug("ERROR: CompanionDeviceManager is null")
                false
            } else {
                companionDeviceManager.associations.contains(macAddress)
            }
            logger?.debug("CompanionDeviceManager.isPaired($macAddress) -> $result")
            return result
        }

        /**
         * The monitor is read when the coroutine runs, not when this is called, so a monitor
         * created in between is seen.
         */
        internal fun emitCurrentState(observer: ConnectionObserver) {
            coroutineScope.launch {
                val connectedVehicle = monitor?.getConnectedVehicle()
                if (connectedVehicle != null) {
                    observer.onConnected(
                        isPaired(companionDeviceManager, connectedVehicle.macAddress),
                        "Observer notified about initial state. Vehicle $connectedVehicle is connected"
                    )
                } else {
                    observer.onDisconnected("Observer notified about initial state. No vehicle is connected")
                }
            }
        }

        /**
         * The lock covers only the loop that schedules the coroutines; observers run later on the
         * scope's thread, outside the lock.
         */
        internal fun notifyConnected(cdpIsPaired: Boolean, reason: String) {
            synchronized(observers) {
                observers.forEach { observer ->
                    coroutineScope.launch {
                        observer.onConnected(cdpIsPaired, reason)
                    }
                }
            }
        }

        internal fun notifyDisconnected(reason: String) {
            synchronized(observers) {
                observers.forEach { observer ->
                    coroutineScope.launch {
                        observer.onDisconnected(reason)
                    }
                }
            }
        }

        class BluetoothConnectionListener : BluetoothConnectionMonitorListener {

            /**
             * The pairing check runs on the scope thread, so the monitor's callback returns
             * without waiting for it.
             */
            override fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
                logger?.debug("Device ($bluetoothVehicleDevice) connected")
                coroutineScope.launch {
                    val cdpIsPaired = isPaired(companionDeviceManager, bluetoothVehicleDevice.macAddress)
                    notifyConnected(cdpIsPaired, "BluetoothDevice ($bluetoothVehicleDevice) connected")
                }
            }

            override fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
                logger?.debug("Device ($bluetoothVehicleDevice) disconnected")

                coroutineScope.launch {
                    val monitor = monitor
                    // Observers are told of a disconnect only when a monitor exists and reports no
                    // connected devices; a null monitor counts as still connected.
                    if (monitor?.getConnectedDevices()?.isEmpty() == true) {
                        notifyDisconnected("BluetoothDevice ($bluetoothVehicleDevice) disconnected")
                    } else {
                        // no monitor, or vehicles are still connected
                        logger?.debug("There are still vehicles connected over Bluetooth, do nothing")
                    }
                }
            }
        }
    }

    /**
     * Both callbacks are invoked on the companion's single scope thread, never on the thread that
     * registered the observer.
     */
    interface ConnectionObserver {

        fun onConnected(cdpIsPaired: Boolean, reason: String)

        fun onDisconnected(reason: String)
    }
}
