/*
 * Tracks which Bluetooth devices of the configured brand are currently connected, and reports each
 * connect and disconnect to registered listeners. Discovery and broadcast-receiver callbacks each
 * launch work on one single-thread coroutine scope, so both device maps are only changed on that
 * thread. Headset and A2DP profile events set flags on a device, and
 * verifyDeviceAndNotifyListeners then either adds it to connectedVehicles and sends onConnected,
 * or parks it in otherConnectedDevices until UUIDs classify it. New UUIDs re-check parked devices,
 * while a full disconnect or the adapter turning off removes devices and sends onDisconnected.
 * startMonitoring wires the callbacks once, stopMonitoring tears them down when the last listener
 * leaves, and a lazily created companion singleton builds the real dependencies.
 */
package com.sysalio.connected.coex.discovery

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.IntentFilter

import androidx.annotation.VisibleForTesting

import com.sysalio.connected.sdk.util.BtAdapterWrapper
import com.sysalio.connected.sdk.util.BtDeviceWrapper
import com.sysalio.connected.sdk.util.ContextWrapper
import com.sysalio.connected.sdk.util.IntentFilterWrapper
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider

import logging.Logger2

import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Monitors bluetooth connections to vehicles of a given brand.
 *
 * boolean isStarted Start/Stop flag to initialize/deinitialize static members
 * Map connectedVehicles Connected vehicles by mac address
 * Map otherConnectedDevices helper map of devices which might be checked again on uuid
 * changes or might be removed when they disconnect
 */
class BluetoothConnectionMonitor @VisibleForTesting internal constructor(
    private val contextWrapper: ContextWrapper,
    @VisibleForTesting private val vehicleBrand: String,
    private val broadcastReceiver: BluetoothBroadcastReceiver,
    private val vehicleController: BluetoothVehicleController,
    private val bluetoothConnectionNotifier: CallbackNotifier<BluetoothConnectionMonitorListener>,
    private val discovery: BluetoothConnectionDiscovery
) : BluetoothConnectionDiscoveryListener {

    /**
     * Read and written only inside coroutines on the monitor's scope; it keeps discovery and
     * receiver callbacks from being registered twice.
     */
    @Volatile
    private var isStarted = false

    /**
     * Keyed by MAC address; holds only typed, brand-matching devices that report a connection. The
     * map is not synchronized, so callers outside the scope read it through
     * withContext(singleThreadContext).
     */
    @VisibleForTesting
    internal val connectedVehicles = mutableMapOf<String, BluetoothVehicleDevice>()

    /**
     * Holds devices whose type is UNKNOWN or NOT_A_VEHICLE, so UUID results can re-check them and
     * disconnects can drop them. Devices that fail the brand check are kept in neither map.
     */
    private val otherConnectedDevices = mutableMapOf<String, BluetoothVehicleDevice>()

    private val singleThreadContext: ExecutorCoroutineDispatcher
    private val scope: CoroutineScope

    init {
        // One worker thread runs every launched coroutine in submission order, which serializes
        // all map access without locks.
        singleThreadContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        scope = CoroutineScope(singleThreadContext)
    }

    /**
     * Putting an existing MAC replaces the entry, so a second profile connecting for the same
     * vehicle sends onConnected again.
     */
    private fun addAndNotify(device: BluetoothVehicleDevice) {
        connectedVehicles[device.macAddress] = device
        bluetoothConnectionNotifier.notifyListeners { it.onConnected(device) }
    }

    /**
     * Helper method used to disconnect all active connections.
     */
    @VisibleForTesting
    internal fun disconnectAllDevices() {
        // Runs as a new coroutine, so when called from inside another scope coroutine it executes
        // only after that one finishes. Only entries in connectedVehicles get onDisconnected;
        // parked devices are dropped silently.
        scope.launch {
            Logger2.debug("disconnectAllDevices()")
            connectedVehicles.forEach {
                val disconnectedVehicle = it.value
                Logger2.debug("Notify listener for disconnected vehicle ($disconnectedVehicle)")
                bluetoothConnectionNotifier.notifyListeners { listener ->
                    listener.onDisconnected(disconnectedVehicle)
                }
            }
            connectedVehicles.clear()
            otherConnectedDevices.clear()
        }
    }

    @VisibleForTesting
    internal suspend fun onDeviceConnected(profile: Int, device: BtDeviceWrapper) {
        // The cached entry is reused so profile flags set earlier survive. For an address not in
        // the map, the controller's checkDevice result is used, and a null result ignores the
        // event.
        var existingDevice = connectedVehicles[device.getAddress()]
        if (existingDevice == null) {
            existingDevice = vehicleController.checkDevice(device)
        }
        if (existingDevice != null) {
            // Only HEADSET and A2DP reach here, because the discovery and receiver callbacks
            // report just those two profiles.
            when (profile) {
                BluetoothProfile.HEADSET -> existingDevice.isConnectedWithHeadset = true
                BluetoothProfile.A2DP -> existingDevice.isConnectedWithA2dp = true
                else -> Logger2.warn(
                    "onDeviceConnected: Got profile $profile for device $device." +
                            " This log should never be visible, please report!"
                )
            }
            // Verification runs again even for an already-known vehicle, because its flags have
            // just changed.
            verifyDeviceAndNotifyListeners(existingDevice)
        }
    }

    @VisibleForTesting
    internal fun onDeviceDisconnected(profile: Int, wrapper: BtDeviceWrapper) {
        Logger2.debug("onDeviceDisconnected(profile:($profile), device:($wrapper)")
        // Both maps are searched, so parked non-vehicle devices also get their flags cleared and
        // are removed on disconnect.
        var deviceToRemove = connectedVehicles[wrapper.getAddress()]
        if (deviceToRemove == null) {
            deviceToRemove = otherConnectedDevices[wrapper.getAddress()]
        }

        if (deviceToRemove != null) {
            when (profile) {
                BluetoothProfile.HEADSET -> deviceToRemove.isConnectedWithHeadset = false
                BluetoothProfile.A2DP -> deviceToRemove.isConnectedWithA2dp = false
                else -> Logger2.warn("onDeviceDisconnected: Got profile $profile for device $wrapper. This log should never be visible, please report!")
            }

            // Removal waits until isConnected reports false. For example, a vehicle on headset and
            // A2DP that drops A2DP stays listed, and the later headset drop removes it and sends
            // onDisconnected.
            if (!deviceToRemove.isConnected) {
                Logger2.debug("Device ($deviceToRemove) completely disconnected.")
                val disconnectedVehicle = connectedVehicles.remove(deviceToRemove.macAddress)
                if (disconnectedVehicle != null) {
                    Logger2.debug("Notify listener for disconnected vehicle ($disconnectedVehicle)")
                    bluetoothConnectionNotifier.notifyListeners { it.onDisconnected(disconnectedVehicle) }
                }
                otherConnectedDevices.remove(deviceToRemove.macAddress)
            }
        }
    }

    /**
     * Clears both profile flags so the device is removed whichever profiles it had. If the first
     * call already removed it, the second finds nothing and does nothing.
     */
    internal fun onDeviceFullyDisconnected(wrapper: BtDeviceWrapper) {
        onDeviceDisconnected(BluetoothProfile.A2DP, wrapper)
        onDeviceDisconnected(BluetoothProfile.HEADSET, wrapper)
    }

    private fun registerBtReceiver() {
        Logger2.verbose("registerBtReceiver() ")
        val intentFilter = IntentFilterWrapper(IntentFilter())
        // Covers SDP UUID results, adapter connection-state changes and adapter on/off changes,
        // which the receiver passes to the callbacks below.
        intentFilter.addAction(BluetoothDevice.ACTION_UUID)
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.setPriority(500)

        // Exported registration lets system Bluetooth broadcasts reach the receiver.
        contextWrapper.registerReceiverExported(broadcastReceiver, intentFilter)
    }

    private fun unregisterBtReceiver() {
        Logger2.verbose("unregisterBtReceiver()")
        contextWrapper.unregisterReceiver(broadcastReceiver)
    }

    private fun verifyDeviceAndNotifyListeners(device: BluetoothVehicleDevice) {
        // The checks run in order. Unknown or non-vehicle devices are parked, a brand mismatch is
        // only logged, and a vehicle with no connected profile is left untouched.
        if (device.vehicleType == BluetoothVehicleType.UNKNOWN) {
            Logger2.info("Device ($device) is unknown. We are waiting for UUIDs")
            otherConnectedDevices[device.macAddress] = device
        } else if (device.vehicleType == BluetoothVehicleType.NOT_A_VEHICLE) {
            Logger2.info("Device ($device) is not a vehicle and will be ignored (but saved as otherConnectedDevice).")
            otherConnectedDevices[device.macAddress] = device
        } else if (!device.matchesBrand(vehicleBrand)) {
            Logger2.info("Device ($device) doesn't meet brand ($vehicleBrand) requirement")
        } else if (device.isConnected) {
            addAndNotify(device)
        }
    }

    /**
     * Finalize method called from within the garbage collector just before the garbage collection.
     */
    fun finalize() {
        // Closing the dispatcher releases its executor thread once the monitor is collected.
        singleThreadContext.close()
    }

    suspend fun getConnectedDeviceForAddress(btAddress: String): BluetoothVehicleDevice? {
        // The read runs on the monitor's thread, so it never overlaps a map update.
        return withContext(singleThreadContext) {
            connectedVehicles[btAddress]
        }
    }

    suspend fun getConnectedDevices(): Map<String, BluetoothVehicleDevice> {
        return withContext(singleThreadContext) {
            // Returns a copy, so later additions or removals don't show in the caller's map.
            connectedVehicles.toMap()
        }
    }

    /**
     * This method returns first - if any - found vehicle.
     *
     * @return Currently connected vehicle or null.
     */
    suspend fun getConnectedVehicle(): BluetoothVehicleDevice? = withContext(singleThreadContext) {
        // mutableMapOf keeps insertion order, so this is the earliest-added vehicle still
        // connected; re-putting a MAC does not move it.
        if (connectedVehicles.isNotEmpty()) {
            val bluetoothDevice = connectedVehicles.values.first()
            Logger2.debug("Got vehicle ($bluetoothDevice)")
            return@withContext bluetoothDevice
        }

        Logger2.debug("No vehicle connected")
        return@withContext null
    }

    override fun onA2dpConnected(connectedDevices: List<BtDeviceWrapper>) {
        // All listed devices are handled in one coroutine, one after another, with the A2DP
        // profile.
        scope.launch {
            connectedDevices.forEach {
                onDeviceConnected(BluetoothProfile.A2DP, it)
            }
        }
    }

    override fun onAclConnected(device: BtDeviceWrapper) {
        scope.launch {
            // A controller entry with a known type means the device was classified before;
            // otherwise SDP is asked for UUIDs, and the answer later arrives through
            // onNewUuidsReceived.
            val deviceForAddress = vehicleController.getVehicleDevice(device.getAddress())
            if (deviceForAddress != null && deviceForAddress.vehicleType != BluetoothVehicleType.UNKNOWN) {
                Logger2.verbose("Device($device) is already known, do nothing")
            } else {
                device.fetchUuidsWithSdp()
            }
        }
    }

    override fun onAclDisconnected(device: BtDeviceWrapper) {
        scope.launch {
            onDeviceFullyDisconnected(device)
        }
    }

    override fun onBluetoothAdapterConnectionStateChanged(device: BtDeviceWrapper, state: Int) {
        scope.launch {
            // Other adapter connection states are ignored; only a disconnect triggers removal.
            if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                Logger2.debug("Bluetooth adapter disconnected. Remove device $device")
                onDeviceFullyDisconnected(device)
            }
        }
    }

    override fun onBluetoothAdapterStateChanged(state: Int) {
        scope.launch {
            // Both TURNING_OFF and OFF trigger a clear. The second pass finds empty maps and sends
            // nothing.
            if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                Logger2.debug(
                    "Bluetooth adapter is turning off. Remove all current" +
                            " connected devices[$connectedVehicles]"
                )

                disconnectAllDevices()
            }
        }
    }

    override fun onConnectionStateChanged(profile: Int, device: BtDeviceWrapper, currentState: Int) {
        scope.launch {
            Logger2.debug("onConnectionStateChanged: profile($profile), device($device), " + "currentState(${currentState.getBluetoothProfileStateString()}) ")
            // DISCONNECTING is treated as a disconnect right away, and CONNECTING waits for the
            // CONNECTED event; any other state is ignored.
            when (currentState) {
                BluetoothProfile.STATE_CONNECTED -> onDeviceConnected(profile, device)

                BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING -> onDeviceDisconnected(profile,
                    device)

                BluetoothProfile.STATE_CONNECTING -> {}
            }
        }
    }

    override fun onHeadsetConnected(connectedDevices: List<BtDeviceWrapper>) {
        scope.launch {
            connectedDevices.forEach {
                onDeviceConnected(BluetoothProfile.HEADSET, it)
            }
        }
    }

    /**
     * In case of new UUID's the vehicle device will be matched and cached and the listener will be informed if the
     * connected device is a car and if it matches the requested brand.
     */
    override fun onNewUuidsReceived(device: BtDeviceWrapper, uuids: Set<UUID>) {
        // Logged on the calling thread before the work is queued on the scope.
        Logger2.debug("New UUIDs $uuids received for device ($device)")
        scope.launch {
            // A null result from the controller ends the coroutine and leaves both maps unchanged.
            val bcmDevice = vehicleController.handleNewUuids(device, uuids) ?: return@launch

            // refresh the type of devices in lists, as new info is available.
            val connectedDevice = connectedVehicles[bcmDevice.macAddress]
            if (connectedDevice != null) {
                // An already-connected vehicle only gets its type refreshed; it is not re-verified
                // and listeners are not notified.
                connectedDevice.vehicleType = bcmDevice.vehicleType
            } else {
                // Removing before re-verifying means a device that stays UNKNOWN or NOT_A_VEHICLE
                // is put back by verifyDeviceAndNotifyListeners, while a matching vehicle moves to
                // connectedVehicles.
                val otherDevice = otherConnectedDevices.remove(bcmDevice.macAddress)
                if (otherDevice != null) {

                    // the other devices map will only contain devices with unknown, or no vehicle type
                    // so no need to save the device we found, as it comes from the other devices map.
                    otherDevice.vehicleType = bcmDevice.vehicleType

                    Logger2.debug(
                        "Received UUIDs for a connected non vehicle device ($otherDevice), recheck device."
                    )

                    verifyDeviceAndNotifyListeners(otherDevice)
                }
            }
        }
    }

    fun startMonitoring(listener: BluetoothConnectionMonitorListener) {
        Logger2.debug("startMonitoring(forBrand($vehicleBrand))")
        scope.launch {
            // Each call registers its listener, including when the monitor is already running, so
            // later callers also get events.
            bluetoothConnectionNotifier.register(listener)
            if (isStarted) {
                Logger2.debug("Monitor is already started, only add listener($listener).")
                return@launch
            }

            // The monitor subscribes to discovery before asking for the currently connected
            // devices, so it can receive the results of that request.
            discovery.callbackNotifier.register(this@BluetoothConnectionMonitor)
            discovery.getConnectedBluetoothDevices()
            registerBtReceiver()

            // This notifier is on the receiver's companion, so the registration is shared by all
            // receiver instances.
            BluetoothBroadcastReceiver.callbackNotifier.register(this@BluetoothConnectionMonitor)
            isStarted = true
        }
    }

    fun stopMonitoring(listener: BluetoothConnectionMonitorListener) {
        Logger2.debug("stopMonitoring(listener: $listener)")
        scope.launch {
            bluetoothConnectionNotifier.unregister(listener)
            // Teardown happens only after the last listener leaves. connectedVehicles is not
            // cleared, so a restart begins with the vehicles known before the stop.
            if (bluetoothConnectionNotifier.hasAnyListenerRegistered()) {
                Logger2.debug("There are still listeners registered, don't stop BluetoothConnectionMonitor")
                return@launch
            }

            if (!isStarted) {
                Logger2.debug("Monitor wasn't started, do not stop.")
                return@launch
            }

            discovery.callbackNotifier.unregister(this@BluetoothConnectionMonitor)
            unregisterBtReceiver()

            BluetoothBroadcastReceiver.callbackNotifier.unregister(this@BluetoothConnectionMonitor)
            isStarted = false
        }
    }

    suspend fun updateVehicle(currentVehicleDevice: BluetoothVehicleDevice) {
        // The controller update runs on the monitor's thread, in order with the callback work.
        withContext(singleThreadContext) {
            vehicleController.updateVehicle(currentVehicleDevice)
        }
    }

    companion object {
        @Volatile
        private var instance: BluetoothConnectionMonitor? = null
            private set

        @Throws(IOException::class)
        fun getInstance(
            contextWrapper: ContextWrapper,
            vehicleBrand: String
        ): BluetoothConnectionMonitor {
            // Double-checked creation. The volatile field lets most calls skip the lock, and any
            // later call gets the existing instance with its original brand whatever brand it
            // passes.
            return instance ?: synchronized(this) {
                Logger2.debug("Create BluetoothConnectionMonitor instance for vehicleBrand: $vehicleBrand")
                var service = instance
                if (service == null) {
                    val broadcastReceiver = BluetoothBroadcastReceiver()
                    val macAddressDBStore = MacAddressDBStore(contextWrapper.getApplicationContext())
                    val vehicleController = BluetoothVehicleController(macAddressDBStore)

                    val connectionMonitorEventNotifier =
                        CallbackNotifierProvider.createSingleThreadCallbackNotifier<BluetoothConnectionMonitorListener>()

                    val adapterWrapper = BtAdapterWrapper()

                    val bluetoothConnectionMonitorEventNotifier =
                        CallbackNotifierProvider.createSingleThreadCallbackNotifier<BluetoothConnectionDiscoveryListener>()

                    val discovery = BluetoothConnectionDiscovery(contextWrapper,
                        adapterWrapper,
                        bluetoothConnectionMonitorEventNotifier)

                    service = BluetoothConnectionMonitor(
                        contextWrapper,
                        vehicleBrand,
                        broadcastReceiver,
                        vehicleController,
                        connectionMonitorEventNotifier,
                        discovery
                    )

                    if (vehicleBrand != instance?.vehicleBrand) {
                        Logger2.warn(
                            "Vehicle brand requested doesn't match brand currently used in instance." +
                                    "brand requested: $vehicleBrand, brand from instance: ${instance?.vehicleBrand}")
                    }

                    // The field is assigned only after the monitor is fully built, so a reader
                    // that skips the lock never sees a half-built instance.
                    instance = service
                }

                service
            }
        }

        /**
         * Never creates an instance, so it returns null until getInstance has succeeded once.
         */
        fun getInstanceOrNull(): BluetoothConnectionMonitor? {
            return instance
        }

        /**
         * Gathers five UUID constants defined on BluetoothVehicleController into one list.
         */
        fun getAllBmwSpecificUuids(): List<UUID> {
            return listOf(
                BluetoothVehicleController.ID8_UUID,
                BluetoothVehicleController.ID8_MGU22_UUID,
                BluetoothVehicleController.ID8_MGU22_PU_0724_UUID,
                BluetoothVehicleController.IDC_BMW_UUID,
                BluetoothVehicleController.IDC_EVO_BMW_UUID
            )
        }

        /**
         * Gathers two UUID constants defined on BluetoothVehicleController.
         */
        fun getAllMiniSpecificUuids(): List<UUID> {
            return listOf(BluetoothVehicleController.IDC_MINI_UUID, BluetoothVehicleController.IDC_EVO_MINI_UUID)
        }
    }
}
