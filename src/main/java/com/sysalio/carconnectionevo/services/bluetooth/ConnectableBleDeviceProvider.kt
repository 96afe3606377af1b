/*
 * Keeps a map of connectable BLE devices keyed by Bluetooth address and publishes snapshots of it
 * as a StateFlow. Device discoveries, a periodic timer and discovery-availability changes are
 * merged into one stream that runs on the synchronizing dispatcher, and each event updates the map
 * before a copy of its values is emitted. A discovered device is kept if its advertised hashed
 * head unit id matches a stored vehicle or if it advertises as pairable. Timer ticks drop entries
 * older than a TTL chosen by the app's foreground or background state. Every read and write of the
 * map goes through one lock, so lookups from other threads see a consistent map.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import bluetooth.SystemClockWrapper
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscovery
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscoveryServiceState
import com.sysalio.carconnectionevo.services.bluetooth.discovery.DiscoveredDevice
import com.sysalio.carconnectionevo.util.HeadUnitIdHasher
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleObserver
import com.sysalio.carconnectionevo.util.appLifecycle.AppLifecycleState
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers
import logging.Logger2
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ConnectableBleDeviceProvider(
    private val ttlForegroundSeconds: Double,
    private val ttlBackgroundSeconds: Double,
    private val appLifecycleStateProvider: AppLifecycleObserver,
    private val vehicleIdentificationRepository: VehicleIdentificationRepository,
    private val bleDiscovery: BleDiscovery,
    private val huIdHasher: HeadUnitIdHasher,
    private val systemClockWrapper: SystemClockWrapper,
    private val synchronizingDispatcher: CoroutineDispatcher,
    deprioritizedDispatcher: CoroutineDispatcher
) : BluetoothScanner {

    /**
     * Foreground TTL is 4 s and background TTL is 10 s. The synchronizing dispatcher is a new
     * single thread, so the stages that change the map run one after another, while the shared
     * StateFlow lives in a scope on Dispatchers.IO.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        ttlForegroundSeconds = 4.0,
        ttlBackgroundSeconds = 10.0,
        appLifecycleStateProvider = dependencyContainer.resolve(AppLifecycleObserver::class.java),
        vehicleIdentificationRepository = dependencyContainer.resolve(VehicleIdentificationRepository::class.java),
        bleDiscovery = dependencyContainer.resolve(BleDiscovery::class.java),
        huIdHasher = dependencyContainer.resolve(HeadUnitIdHasher::class.java),
        systemClockWrapper = dependencyContainer.resolve(SystemClockWrapper::class.java),
        Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
        Dispatchers.IO
    )

    /**
     * Shared between the discovery stream and the public lookups; a new entry for an address
     * replaces the old one.
     */
    private val connectableDevices = mutableMapOf<String, ConnectableBleDevice>()
    private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher)
    private val lock = Any()

    /**
     * Lazy, so the upstream is built on the first getScanResults call. WhileSubscribed stops the
     * upstream when the last collector leaves and restarts it on the next one; the flow starts as
     * an empty list.
     */
    private val connectableBleDevicesFlow: StateFlow<List<ConnectableBleDevice>> by lazy {
        connectableDevicesDiscoveryFlow().stateIn(
            scope = deprioritizedScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = emptyList()
        )
    }

    override fun getScanResults(): StateFlow<List<ConnectableBleDevice>> {
        return connectableBleDevicesFlow
    }

    /**
     * First looks for an entry whose stored headUnitId equals uuid. If there is none, it hashes
     * uuid with each device's advertised salt and compares the result to the advertised hash. On a
     * match the map entry is replaced by a copy carrying uuid, so the next lookup takes the first
     * path. A null uuid can only match an entry whose headUnitId is null.
     */
    override fun getDeviceByUuid(uuid: UUID?): ConnectableBleDevice? = synchronized(lock) {
        connectableDevices.values.firstOrNull { device ->
            device.headUnitId == uuid
        } ?: uuid?.let { notNullUuid ->
            connectableDevices.values.firstOrNull { connectableBleDevice ->
                connectableBleDevice.discoveredDevice.matchesHeadUnitId(notNullUuid)
            }?.also { connectableBleDevice ->
                connectableDevices[connectableBleDevice.discoveredDevice.bluetoothDevice.address] =
                    ConnectableBleDevice(
                        connectableBleDevice.discoveredDevice,
                        notNullUuid
                    )
            }
        }
    }

    override fun getDeviceByAddress(btAddress: String): ConnectableBleDevice? = synchronized(lock) {
        connectableDevices[btAddress]
    }

    /**
     * Only empties the map; the discovery stream keeps running and refills it on later
     * discoveries.
     */
    override fun stopScan() = synchronized(lock) {
        Logger2.d("EVO: Clear connectable BleDevices")
        connectableDevices.clear()
    }

    /**
     * Re-adding an address replaces its entry, which also refreshes the discovery timestamp that
     * removeNoLongerDiscoveredDevices checks.
     */
    private fun MutableMap<String, ConnectableBleDevice>.addDevice(newDevice: ConnectableBleDevice) {
        synchronized(lock) {
            val address = newDevice.discoveredDevice.bluetoothDevice.address
            put(address, newDevice)
        }
    }

    /**
     * Hashes each stored vehicle's head unit id with this advertisement's salt and compares the
     * bytes with the advertised hash. Vehicles without an id never match. This costs one hash per
     * stored vehicle for each discovery.
     */
    private fun DiscoveredDevice.resolveHeadUnitId(): UUID? {
        val adv = advertisementMessage.salt
        val hashedHuId = advertisementMessage.hashedHeadUnitIdentifier
        val registeredVehicle = vehicleIdentificationRepository.getAll().firstOrNull {
            val headunitIdHashed = it.headunitId?.let { huid ->
                huIdHasher.hashHeadUnitId(huid, adv.toShort()).toList()
            }
            hashedHuId == headunitIdHashed
        }

        if (null != registeredVehicle) {
            Logger2.v("EVO: $this is already known with HeadUnitId $registeredVehicle")
        } else {
            Logger2.v("EVO: $this is not known")
        }
        return registeredVehicle?.headunitId
    }

    private fun connectableDevicesDiscoveryFlow(): Flow<List<ConnectableBleDevice>> {
        val discoveryUpstream = bleDiscovery.discoveries()
        // AVAILABLE maps to null and is dropped, so only loss of availability reaches process.
        val discoveryStateUpstream = bleDiscovery.observeState().mapNotNull {
            when (it) {
                BleDiscoveryServiceState.UNAVAILABLE_BY_SETTINGS, BleDiscoveryServiceState.UNAVAILABLE -> DiscoveryState.DiscoveryDeactivated
                BleDiscoveryServiceState.AVAILABLE -> null
            }
        }

        // Emits at once, then every half of the foreground TTL. With 4.0 s that is every 2 s, and
        // the same interval is used while the app is in the background. A device can therefore
        // outlive its TTL by up to one interval.
        val timerUpstream = flow {
            emit(DiscoveryState.TimerEvent)
            while (true) {
                val everyHalfOfTtl = 0.5 * ttlForegroundSeconds
                delay(everyHalfOfTtl.toDuration(DurationUnit.SECONDS))
                emit(DiscoveryState.TimerEvent)
            }
        }

        val discoveries = discoveryUpstream.map(DiscoveryState::DeviceDiscovery)
        // flowOn moves the merge and the map onto the single synchronizing thread, so process
        // never runs concurrently with itself.
        val connectableBleDevices = merge(
            timerUpstream,
            discoveries,
            discoveryStateUpstream
        )
            .buffer()
            .map {
                it.computeConnectableDevices(connectableDevices)
            }
            .flowOn(synchronizingDispatcher)

        return connectableBleDevices
    }

    /**
     * Performs the same salted hash comparison as resolveHeadUnitId, but against a caller-supplied
     * id instead of the stored vehicles.
     */
    private fun DiscoveredDevice.matchesHeadUnitId(provided: UUID): Boolean {
        val adv = this.advertisementMessage.salt
        val fromAdv = this.advertisementMessage.hashedHeadUnitIdentifier
        val fromProvided: List<Byte> =
            huIdHasher.hashHeadUnitId(provided, adv.toShort()).toList()
        val matching = fromAdv == fromProvided
        Logger2.v("EVO: is hashed HU ID from Advertisement $fromAdv matching provided HU ID $fromProvided: $matching")
        return matching
    }

    /**
     * The list is copied under the lock, so later changes to the map do not alter a snapshot that
     * has already been emitted.
     */
    private fun DiscoveryState.computeConnectableDevices(previousConnectableBleDevices: MutableMap<String, ConnectableBleDevice>): List<ConnectableBleDevice> {
        process(this, previousConnectableBleDevices)
        return synchronized(lock) { previousConnectableBleDevices.values.toList() }
    }

    private fun process(
        discoveryState: DiscoveryState,
        previousConnectableBleDevices: MutableMap<String, ConnectableBleDevice>
    ) {
        when (discoveryState) {
            is DiscoveryState.DeviceDiscovery -> {
                val device = discoveryState.device
                val headUnitId = device.resolveHeadUnitId()
                // A device is skipped only when it is both unknown and not pairable. A known
                // vehicle is kept even if it does not advertise as pairable.
                if (null == headUnitId && !device.advertisementMessage.pairable) {
                    Logger2.v("EVO: $device is unknown and not pairable. Will not add it to the connectable list.")
                } else {
                    val connectableBleDevice = ConnectableBleDevice(device, headUnitId)
                    previousConnectableBleDevices.addDevice(connectableBleDevice)
                }
            }
            DiscoveryState.TimerEvent -> {
                previousConnectableBleDevices.removeNoLongerDiscoveredDevices()
            }
            // When Bluetooth becomes unavailable, every entry is dropped at once instead of
            // waiting for the TTL to expire.
            DiscoveryState.DiscoveryDeactivated -> {
                synchronized(lock) { previousConnectableBleDevices.clear() }
            }
        }
    }

    private fun MutableMap<String, ConnectableBleDevice>.removeNoLongerDiscoveredDevices() {
        val now = systemClockWrapper.uptimeMillis()
        // The lifecycle state is read on every tick, so a change between foreground and background
        // takes effect at the next timer event.
        val isForeground =
            appLifecycleStateProvider.observeLifecycle().value == AppLifecycleState.FOREGROUND
        val ttlSeconds = if (isForeground) {
            ttlForegroundSeconds
        } else {
            ttlBackgroundSeconds
        }
        val ttlMillis = ttlSeconds.toDuration(DurationUnit.SECONDS)
        Logger2.v("EVO: removeNoLongerDiscoveredDevices: foreground? $isForeground, TTL: $ttlSeconds s")
        synchronized(lock) {
            val it = this.iterator()
            while (it.hasNext()) {
                val timestampBasedOnUptimeMillis = it.next().value.discoveredDevice
                    .timestampBasedOnUptimeMillis
                val age = now - timestampBasedOnUptimeMillis
                // The age check is strict. In the foreground with now = 10000 and a timestamp of
                // 6000, the age is 4000 and the entry is kept. At a timestamp of 5999 the age is
                // 4001 and the entry is removed.
                if (age > ttlMillis.inWholeMilliseconds) {
                    it.remove()
                }
            }
        }
    }
}
