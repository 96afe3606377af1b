/*
 * Merges three connection sources into one set of active connection kinds: BLE server events,
 * classic Bluetooth callbacks for a single vehicle type, and discovered Wi-Fi services. That set,
 * together with a started flag, is reduced to a ServiceState flow, which is handed to the state
 * sink once during construction. While the controller is started, a subscription job starts the
 * foreground service whenever the connection count rises from zero. start and stop change the
 * flag, attach or detach the Bluetooth monitor, and add or cancel jobs while holding a lock.
 */
package com.sysalio.carconnectionevo.services.foreground

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.dependency.DependencyResolver
import bluetooth.BluetoothMonitorFactory
import logging.Logger
import com.sysalio.carconnectionevo.api.NotificationSettings
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothConnector
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import com.sysalio.connected.coex.discovery.BluetoothConnectionMonitorListener
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.BluetoothVehicleType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import java.util.concurrent.Executors

internal class ForegroundNotificationController(
    private val bleService: BluetoothConnector,
    private val sdipCoreDiscovery: ServiceDiscovery,
    private val bluetoothMonitorFactory: BluetoothMonitorFactory,
    private val serviceStateSink: ForegroundStateListener,
    private val notificationSettings: NotificationSettings,
    private val context: Context,
    synchronizingDispatcher: CoroutineDispatcher,
) : ForegroundController {
    /**
     * The derived flows and subscription jobs run here; the secondary constructor supplies a
     * single-thread dispatcher, so their updates run one at a time.
     */
    private val scope = CoroutineScope(synchronizingDispatcher)
    private val vehicleConnections: StateFlow<Set<VehicleConnection>>
    private val isStarted = MutableStateFlow(false)
    /**
     * Filled by start with one subscription per call; stop cancels and empties it.
     */
    private val jobs = mutableListOf<Job>()
    private val lock = Object()

    /**
     * Lazy, so the monitor is created by the first start or stop call rather than at construction.
     */
    private val bluetoothMonitor by lazy {
        bluetoothMonitorFactory.create()
    }
    /**
     * Connected classic devices of the IDC_EVO_BMW type, written from monitor callbacks and read
     * as a flow.
     */
    private val btClassicDevices = MutableStateFlow<List<BluetoothVehicleDevice>>(emptyList())

    private val bluetoothListener = object : BluetoothConnectionMonitorListener {
        override fun onConnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
            if (bluetoothVehicleDevice.vehicleType == BluetoothVehicleType.IDC_EVO_BMW) {
                Logger.d("EVO: BT_CLASSIC: Device connected: ${bluetoothVehicleDevice.macAddress}")
                // += builds a new list, so the StateFlow sees a changed value and emits; a
                // repeated connect adds a second entry for the same MAC.
                btClassicDevices.value += bluetoothVehicleDevice
            }
        }

        override fun onDisconnected(bluetoothVehicleDevice: BluetoothVehicleDevice) {
            if (bluetoothVehicleDevice.vehicleType == BluetoothVehicleType.IDC_EVO_BMW) {
                Logger.d("EVO: BT_CLASSIC: Device disconnected: ${bluetoothVehicleDevice.macAddress}")
                // Drops every entry with this MAC, including duplicates added by repeated
                // connects.
                btClassicDevices.value =
                    btClassicDevices.value.filter { it.macAddress != bluetoothVehicleDevice.macAddress }
            }
        }
    }

    private val serviceState: StateFlow<ServiceState>

    init {

        // Only ServerState.Created counts as a BLE connection; any other state clears it. onStart
        // emits null first because combine waits until each source has emitted once.
        val bleConnections = bleService.getDeviceEvents()
            .map { serverState ->
                when (serverState) {
                    is ServerState.Created -> VehicleConnection(ConnectionType.BLE)
                    else -> null
                }
            }
            .onStart { emit(null) }

        // Any number of connected devices maps to a single BT_CLASSIC entry.
        val btClassicConnections = btClassicDevices.map { connectedDevices ->
            if (connectedDevices.isNotEmpty()) VehicleConnection(ConnectionType.BT_CLASSIC) else null
        }.onStart { emit(null) }

        val wifiConnections = sdipCoreDiscovery.getDiscoveredServices()
            .map { vehicle -> if (vehicle != null) VehicleConnection(ConnectionType.WIFI) else null }
            .onStart { emit(null) }

        // The set holds at most three entries, one per kind. With WhileSubscribed, the sources are
        // collected only while serviceState or a subscription job is listening.
        vehicleConnections = combine(
            bleConnections,
            btClassicConnections,
            wifiConnections,
        ) { bleConnection, btcConnection, wifiConnection ->
            listOfNotNull(bleConnection, btcConnection, wifiConnection).toSet().also { connections ->
                val log = if (connections.isEmpty()) "no connection"
                else connections.joinToString(", ") { it.connectionType.name } + " connected"

                Logger.d("EVO: FGSController: $log")
            }
        }.stateIn(
            scope,
            SharingStarted.WhileSubscribed(),
            emptySet()
        )

        // Example: started with BLE and WIFI gives FULLY_CONNECTED; BLE and BT_CLASSIC without
        // WIFI give BTC_CONNECTED, because hasBtc is checked before hasBle. INITIAL is the value
        // before the first combined result.
        serviceState = combine(isStarted, vehicleConnections) { isActive, connections ->
            val hasBle = connections.any { it.connectionType == ConnectionType.BLE }
            val hasBtc = connections.any { it.connectionType == ConnectionType.BT_CLASSIC }
            val hasWifi = connections.any { it.connectionType == ConnectionType.WIFI }

            when {
                !isActive -> ServiceState.DISCONNECTED
                (hasBle || hasBtc) && hasWifi -> ServiceState.FULLY_CONNECTED
                hasBtc -> ServiceState.BTC_CONNECTED
                hasBle -> ServiceState.BLE_CONNECTED
                hasWifi -> ServiceState.WIFI_CONNECTED
                else -> ServiceState.DISCONNECTED
            }
        }.stateIn(scope, SharingStarted.WhileSubscribed(), ServiceState.INITIAL)

        // The sink receives the flow itself, not a snapshot, so it sees every later state.
        serviceStateSink.onStateChanged(serviceState)
    }

    /**
     * Resolves each collaborator from the container and uses ForegroundFlowRelay as the state
     * sink.
     */
    internal constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothConnector::class.java),
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        dependencyContainer.resolve(BluetoothMonitorFactory::class.java),
        ForegroundFlowRelay,
        dependencyContainer.resolve(NotificationSettings::class.java),
        dependencyContainer.resolve(Context::class.java),
        synchronizingDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )

    private fun startForegroundService() {
        context.applicationContext.let { applicationContext ->
            val intent = Intent(applicationContext, CarConnectionEvoForegroundService::class.java).also {
                // The service reads the notification settings from this extra.
                it.putExtra("NOTIFICATION_SETTINGS_EXTRA", notificationSettings)
            }

            // The exception type exists only on API level S and later, so it is caught only there;
            // the refusal is logged and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    ContextCompat.startForegroundService(applicationContext, intent)
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    Logger.e(e, "EVO: FGS start not allowed!")
                }
            } else {
                ContextCompat.startForegroundService(applicationContext, intent)
            }
        }
    }

    /**
     * DISCONNECTED maps to null and is filtered out, so only counts seen while connected reach
     * scan. scan starts at 0, so the count sequence 0, 1, 2 starts the service once, at 1. Each
     * start call creates a fresh scan from 0, so restarting while a connection exists starts the
     * service again.
     */
    private fun subscribeToConnectionChanges(): Job =
        combine(
            vehicleConnections,
            serviceState
        ) { connections, serviceState ->
            if (serviceState == ServiceState.DISCONNECTED) null else connections.size
        }.filterNotNull()
            .scan(0) { previous, current ->
                if (previous == 0 && current > 0) {
                    Logger.d("EVO: new Connection registered, starting ForegroundNotification")
                    startForegroundService()
                }
                current
            }.launchIn(scope)

    override fun start() {
        synchronized(lock) {
            Logger.d("EVO: starting ForegroundNotificationController")
            isStarted.value = true
            // Set isStarted before monitoring begins, so a callback arriving immediately already
            // counts toward an active state.
            bluetoothMonitor.startMonitoring(bluetoothListener)
            jobs.add(subscribeToConnectionChanges())
        }

        Logger.d("EVO: ForegroundNotificationController subscribed to connectivity flows")
    }

    override fun stop() {
        synchronized(lock) {
            Logger.d("EVO: stopping ForegroundNotificationController")
            isStarted.value = false
            bluetoothMonitor.stopMonitoring(bluetoothListener)
            // Once the listener is detached, no disconnect callbacks arrive, so stale classic
            // devices are cleared here; otherwise they would still count as connected after the
            // next start.
            btClassicDevices.value = emptyList()
            jobs.forEach {
                it.cancel()
            }
            jobs.clear()
            Logger.d("EVO: ForegroundNotificationController unsubscribed from connectivity flows")
        }

    }
}
