/*
 * Runs Bluetooth LE discovery. Start and stop requests are queued on a single-threaded scope and
 * guarded by a mutex, and a shared scanning flag records whether the scanner currently holds the
 * scan callback. While a scan runs, the callback turns each scan result into a DiscoveredDevice
 * through parseResult and emits it on a shared flow from the general dispatcher scope. Bluetooth
 * availability is read from the state provider and mapped to the service's own state enum, and
 * stop unregisters the same callback object that start registered.
 */
package com.sysalio.carconnectionevo.services.bluetooth.discovery

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import bluetooth.BleScanner
import bluetooth.SystemClockWrapper
import bluetooth.scan.ScanConfig
import bluetooth.scan.ScanResultParser
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothPermissionChecker
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothAvailabilityState
import com.sysalio.carconnectionevo.services.bluetooth.discovery.bluetoothstate.BluetoothStateProvider
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2
import java.util.concurrent.Executors

class BleDiscovery(
    private val bleScannerWrapper: BleScanner,
    private val bluetoothBroadcastReceiver: BluetoothStateProvider,
    private val scanResultConverter: ScanResultParser = ScanResultParser(),
    private val permissionValidator: BluetoothPermissionChecker,
    private val bleScanConfig: ScanConfig,
    private val systemClockWrapper: SystemClockWrapper,
    singleThreadedDispatcher: CoroutineDispatcher,
    dispatcher: CoroutineDispatcher
) : BluetoothDiscoveryListener {

    /**
     * Resolves the collaborators from the container and keeps the default ScanResultParser. It
     * creates a new single-thread executor for each instance to back the start/stop dispatcher.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        bleScannerWrapper = dependencyContainer.resolve(BleScanner::class.java),
        bluetoothBroadcastReceiver = dependencyContainer.resolve(BluetoothStateProvider::class.java),
        bleScanConfig = dependencyContainer.resolve(ScanConfig::class.java),
        dispatcher = Dispatchers.Default,
        singleThreadedDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        permissionValidator = dependencyContainer.resolve(BluetoothPermissionChecker::class.java),
        systemClockWrapper = dependencyContainer.resolve(SystemClockWrapper::class.java)
    )

    /**
     * True only after startScan returned without throwing, and until stopScan succeeds. It is read
     * and written on the single-threaded dispatcher, though start reads it outside the mutex.
     */
    private var scanning = false

    /**
     * Used for sharing state and for emitting discoveries. The dispatcher comes from the caller,
     * which is Dispatchers.Default in the secondary constructor.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher)

    // Single-threaded scope on which start and stop requests are executed one after another.
    private val startScope: CoroutineScope = CoroutineScope(SupervisorJob() + singleThreadedDispatcher)
    private val mutex = Mutex()

    /**
     * Read once at construction, so every scan started by this instance uses the same filter.
     */
    private val scanFilter = bleScanConfig.scanFilter

    /**
     * Has no replay and no buffer. Emit suspends until every current subscriber has taken the
     * value, and a device found while nobody collects is dropped.
     */
    private val discoveryFlow = MutableSharedFlow<DiscoveredDevice>()
    override fun discoveries() = discoveryFlow.asSharedFlow()

    /**
     * Helper which collects [BluetoothAvailabilityState] from [bluetoothBroadcastReceiver] and
     * maps it into [BleDiscoveryServiceState].
     */
    override fun observeState(): StateFlow<BleDiscoveryServiceState> {
        // Each call builds a new StateFlow. It collects upstream only while it has subscribers and
        // reports UNAVAILABLE until the provider delivers its first state.
        return bluetoothBroadcastReceiver
            .getBluetoothState()
            .map { state ->
                val mappedValue = mapState(state)
                Logger2.evoLogger.d("EVO: Mapped $state to $mappedValue")
                mappedValue
            }
            .stateIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = BleDiscoveryServiceState.UNAVAILABLE
            )
    }

    /**
     * Starts scanning if [permissionValidator] has all needed permissions. A running scan is
     * stopped first.
     *
     * @param foregroundScanning Whether the foreground scan settings are used.
     * */
    override fun start(foregroundScanning: Boolean) {
        // stop and startDiscovery each launch their own coroutine on the single-threaded
        // dispatcher. The stop body is therefore queued ahead of the start body, so a restart with
        // new settings first unregisters the running callback.
        startScope.launch {
            if (scanning) {
                stop()
            }
            startDiscovery(foregroundScanning)
        }
    }

    /**
     * Starts scanning if [permissionValidator] has all needed permissions.
     *
     * @param foregroundScanning Whether the foreground scan settings are used.
     * */
    private fun startDiscovery(foregroundScanning: Boolean) {
        startScope.launch {
            mutex.withLock {
                Logger2.evoLogger.d("EVO: Start Scan")
                // Checked again under the lock because a second start may be queued while an
                // earlier one is still pending.
                if (scanning) {
                    Logger2.evoLogger.d("EVO: Start Scan: Discovery is already running.")
                    return@launch
                }

                val hasPermissions = permissionValidator.hasBluetoothPermissions()
                Logger2.evoLogger.d("EVO: start() called. Has required runtime permissions? $hasPermissions")
                // Without permissions the call ends silently and scanning stays false, so a later
                // start tries again.
                if (!hasPermissions) {
                    return@launch
                }

                Logger2.evoLogger.d("EVO: Start Scan with callback")

                try {
                    bleScannerWrapper.startScan(
                        filters = mutableListOf(scanFilter),
                        settings = when {
                            // For example, start(true) scans with balancedSettings and
                            // start(false) scans with lowPowerSettings.
                            foregroundScanning -> bleScanConfig.balancedSettings
                            else -> bleScanConfig.lowPowerSettings
                        },
                        callback = scanCallback
                    )
                    // Set only after startScan returned. If startScan throws NullPointerException
                    // or IllegalArgumentException, the flag stays false and the failure is only
                    // logged.
                    scanning = true
                    Logger2.evoLogger.d("EVO: Start Scan was successful. Mode: ${if (foregroundScanning) { "FOREGROUND" } else { "BACKGROUND" }}")
                } catch (exception: NullPointerException) {
                    Logger2.evoLogger.d("EVO: Start Scan failed, Reason: ${exception.message}")
                } catch (exception: IllegalArgumentException) {
                    Logger2.evoLogger.d("EVO: Start Scan failed, Reason: ${exception.message}")
                }
            }
        }
    }

    override fun stop() {
        startScope.launch {
            mutex.withLock {
                Logger2.evoLogger.d("EVO: Stop Scan")
                // No callback is registered, so there is nothing to unregister, and a repeated
                // stop only logs.
                if (!scanning) {
                    Logger2.evoLogger.d("EVO: Discovery is not running, cannot Stop Scan")
                    return@launch
                }

                try {
                    // Passes the same callback object that start registered. If this throws
                    // NullPointerException, scanning stays true, and a later start calls stop
                    // again.
                    bleScannerWrapper.stopScan(scanCallback)
                    scanning = false
                    Logger2.evoLogger.d("EVO: Stop Scan was successful")
                } catch (exception: NullPointerException) {
                    Logger2.evoLogger.d("EVO: Stop Scan failed, Reason: ${exception.message}")
                }
            }
        }
    }

    /**
     * The when covers every enum value, so a new availability state needs a branch here before it
     * compiles.
     */
    private fun mapState(state: BluetoothAvailabilityState): BleDiscoveryServiceState =
        when (state) {
            BluetoothAvailabilityState.AVAILABLE -> BleDiscoveryServiceState.AVAILABLE
            BluetoothAvailabilityState.UNAVAILABLE -> BleDiscoveryServiceState.UNAVAILABLE
            BluetoothAvailabilityState.UNAVAILABLE_BY_SETTINGS -> BleDiscoveryServiceState.UNAVAILABLE_BY_SETTINGS
        }

    /**
     * Callback dedicated to handle peripheral scanning.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            // A null list is ignored, and results that parseResult rejects are skipped without
            // stopping the rest.
            results?.forEach { result ->
                val discoveredDevice = parseResult(result)
                if (discoveredDevice != null) {
                    // Each device is emitted from its own coroutine so the scanner callback
                    // returns at once. On a multi-threaded dispatcher these emissions are not
                    // guaranteed to arrive in scan order.
                    scope.launch {
                        discoveryFlow.emit(discoveredDevice)
                    }
                }
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val discoveredDevice = parseResult(result)
            if (discoveredDevice != null) {
                scope.launch {
                    discoveryFlow.emit(discoveredDevice)
                }
            }
        }
    }

    private fun parseResult(result: ScanResult): DiscoveredDevice? {
        // Only the first service data entry of the scan record is used.
        val serviceData = result.scanRecord?.serviceData?.entries?.firstOrNull()
        val serviceUuid = serviceData?.key
        val serviceDataBody = serviceData?.value
        if (serviceDataBody != null && serviceUuid != null) {
            Logger2.evoLogger.v("EVO: discovered peripheral: $result. Notify listeners.")

            // Any body that is not exactly 6 bytes, for example 5 or 8, is rejected before it
            // reaches the parser.
            if (serviceDataBody.size != 6) {
                Logger2.evoLogger.w("EVO: ServiceData length does not match expected length of 6 Bytes. Actual: ${serviceDataBody.size}")
                return null
            }

            try {
                // An IllegalArgumentException from either parser call turns the result into null
                // instead of propagating out of the scan callback.
                val parsedAdvertisementMessage = scanResultConverter.discoverServiceData(serviceDataBody, serviceUuid)

                val device = scanResultConverter.getDevice(result)
                Logger2.evoLogger.v("EVO: Device $device sends advertisement message:\r\n$parsedAdvertisementMessage")

                // The timestamp is the local uptime at parse time, not a time taken from the
                // ScanResult.
                return DiscoveredDevice(
                    advertisementMessage = parsedAdvertisementMessage,
                    bluetoothDevice = device,
                    rssi = result.rssi,
                    timestampBasedOnUptimeMillis = systemClockWrapper.uptimeMillis()
                )
            } catch (e: IllegalArgumentException) {
                Logger2.evoLogger.d("EVO: ${e.message}")
                return null
            }
        } else {
            // Reached whenever the record has no service data entry or the entry's key or value is
            // null, including results with no scan record at all.
            Logger2.evoLogger.e("EVO: ServiceData UUID found but serviceData body was null!")
            return null
        }
    }
}
