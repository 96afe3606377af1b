/*
 * Turns the Bluetooth connector's device events, scan results and discovery state, plus the
 * consent state, into one stream of pairing states, and it starts connection attempts to vehicles.
 * quaroZoStateFlow combines those flows; a non-null value in pairingStateOverride replaces the
 * mapped result, otherwise discovery problems, then the connection state, then the consent state
 * decide. A collector started during construction connects to the head unit named by the welcome
 * state when no connection is open, then sets busyFlow. start launches a job that stores the
 * consent's head unit id as a classic connection while busyFlow is true and consent is pending,
 * and stop cancels that job. VINs are looked up by head unit UUID, or by Bluetooth address through
 * the connector when no UUID is known.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import timber.log.Timber
import com.sysalio.carconnectionevo.api.PairingState
import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.models.storage.BluetoothClassicConnectionRepository
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState.Created
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState.InCreation
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState.Unavailable
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.SocketCloseState
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscoveryServiceState
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeState.OnHeadUnitId
import app.dependency.DependencyResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.yield
import pairing2.QuaroZoState
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import java.util.UUID

internal class QuaroZoService (
    private val bleService: BluetoothConnector,
    private val consentStateProvider: StateFlowProvider,
    private val vehicleIdentificationRepository: VehicleIdentificationRepository,
    private val bluetoothClassicConnectionRepository: BluetoothClassicConnectionRepository,
    dispatcher: CoroutineDispatcher,
    private val welcomeService: WelcomeScreenController,
) : BluetoothService {

    /**
     * Guarded by lock: start replaces it and stop cancels it, so at most one consent-saving
     * collector comes from these calls.
     */
    private var pairingJob: Job? = null
    private val lock = Any()
    /**
     * All launches and shared flows of this class run here; the secondary constructor supplies
     * Dispatchers.IO.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher)
    /**
     * Last ServerState seen by the quaroZoStateFlow transform. Until that flow has a subscriber it
     * keeps this initial value, so initPairingWithTargetedVehicle then treats the service as not
     * connected.
     */
    private var connectionState: ServerState = Unavailable(SocketCloseState.NotRequested)
    /**
     * Set true after an automatic connection finishes and false after a manual pairing finishes;
     * start only saves pending consents while it is true.
     */
    private val busyFlow = MutableStateFlow(false)

    init {
        // Initializers and init blocks run in textual order, so this call can use only the fields
        // declared above it. The collector it creates starts eagerly in scope.
        autoInitPairingWithTargetedVehicle()
    }

    private val pairingStateOverride = MutableStateFlow<QuaroZoState?>(null)

    /**
     * Built lazily on first access. WhileSubscribed collects the upstream flows only while someone
     * listens, and replay 1 gives new subscribers the latest state.
     */
    override val quaroZoStateFlow: SharedFlow<QuaroZoState> by lazy {
        // combine emits only after all five flows have emitted once. The scan list is ignored in
        // the transform and only forces a re-evaluation when the set of addresses with a head unit
        // id changes; [A, B] followed by [B, A] triggers nothing.
        combine(
            bleService.deviceEvents,
            consentStateProvider.stateFlow,
            bleService.bondState,
            pairingStateOverride,
            bleService.scanResults
                .map { results -> results.filter { it.hasHeadUnitId() } }
                .distinctUntilChanged { old, new ->
                    old.map { it.discoveredDevice.bluetoothDevice.address }.toSet() ==
                        new.map { it.discoveredDevice.bluetoothDevice.address }.toSet()
                }
        ) { bleEvent, bleUserConsent, discoveryServiceState, overrideState, _ ->
            connectionState = bleEvent
            Timber.d("EVO: map states: $bleEvent - $bleUserConsent - $discoveryServiceState - $overrideState")
            // A non-null value in pairingStateOverride overrides the mapped state entirely. The
            // pairing methods set it while they run, and emitting null hands control back to the
            // mapping.
            val result = overrideState
                ?: mapDiscoveryAndPairingState(discoveryServiceState, bleEvent, bleUserConsent)
            Timber.d("EVO: map states result: $result")
            // The trailing distinctUntilChanged drops a state equal to the previous one, so
            // repeated upstream events do not re-emit.
            result
        }.distinctUntilChanged().shareIn(scope, SharingStarted.WhileSubscribed(), 1)
    }

    override val bleStateFlow: StateFlow<Boolean> = bleService.connectionState

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(BluetoothConnector::class.java),
        dependencyContainer.resolve(StateFlowProvider::class.java),
        dependencyContainer.resolve(VehicleIdentificationRepository::class.java),
        dependencyContainer.resolve(BluetoothClassicConnectionRepository::class.java),
        Dispatchers.IO,
        dependencyContainer.resolve(WelcomeScreenController::class.java),
    )

    /**
     * The transform returns Unit and only exists for its side effects; shareIn with Eagerly keeps
     * it collected for the lifetime of scope.
     */
    private fun autoInitPairingWithTargetedVehicle() {
        combine(
            welcomeService.getWelcomeState(),
            bleService.deviceEvents,
            // We are interested in a change of the scan results only when a device occurs or disappears.
            bleService.scanResults
                .distinctUntilChanged { old, new ->
                    old.map { it.discoveredDevice.bluetoothDevice.address }.toSet() ==
                        new.map { it.discoveredDevice.bluetoothDevice.address }.toSet()
                }
        ) { welcomeState, connectionState, _ ->
            // Only launch a connection while no connection is open
            if (connectionState !is Unavailable) return@combine
            if (welcomeState !is OnHeadUnitId) return@combine

            // A null result means the connector does not know the head unit yet; a later scan
            // change re-runs this check.
            val connectableDevice = bleService.getDeviceByUuid(welcomeState.headUnitId)
            if (connectableDevice == null) {
                Timber.d("EVO: No connectable device found for WelcomeState.headUnitId: ${welcomeState.headUnitId}")
                return@combine
            }
            Timber.d("EVO: found connectableBleDevice $connectableDevice for HeadUnitID ${welcomeState.headUnitId}. Connect to targeted vehicle.")
            // Awaiting inside the transform means the next combination is processed only after
            // this attempt ends. The second argument is true when the head unit id is not yet
            // among the stored classic connections.
            bleService.connectToTargetedVehicle(connectableDevice, welcomeState.headUnitId !in bluetoothClassicConnectionRepository.getAll(), welcomeState.headUnitId).await()

            // Reached only when the await returns without throwing.
            busyFlow.value = true
        }.shareIn(scope, SharingStarted.Eagerly)
    }

    override fun start() {
        Timber.d("EVO: start()")
        // The lock keeps a concurrent stop from cancelling the job while it is being replaced.
        synchronized(lock) {
            pairingJob?.cancel()
            // The inner shareIn runs in this launched coroutine, so cancelling pairingJob also
            // stops the consent collector.
            pairingJob = scope.launch {
                combine(busyFlow, consentStateProvider.stateFlow) { busy, consent ->
                    if (busy && consent.state == UserConsentState.PENDING) {
                        Timber.d("EVO: BT classic consent pending received with HUID ${consent.headUnitId}")
                        // A pending consent without a head unit id stores nothing. The collector
                        // saves again each time busyFlow or the consent state emits while the
                        // condition holds.
                        consent.headUnitId?.let {
                            bluetoothClassicConnectionRepository.saveConnection(it)
                        }
                    }
                }.shareIn(this, SharingStarted.Eagerly)
            }
            bleService.start()
            // Clearing the override lets the mapped state through once collectors see it; the emit
            // runs asynchronously, after start returns.
            scope.launch {
                pairingStateOverride.emit(null)
            }
        }
    }

    override fun stop() {
        Timber.d("EVO: stop()")
        synchronized(lock) {
            // The connector stops first; the override is cleared asynchronously and can land after
            // stop returns.
            bleService.stop()
            scope.launch {
                pairingStateOverride.emit(null)
            }
            pairingJob?.cancel()
        }
    }

    /**
     * Linear scan of the stored identifications; an empty repository yields false.
     */
    override fun isPaired(vin: String): Boolean {
        return vehicleIdentificationRepository.getAll()
            .any { it.vin == vin }
    }

    /**
     * Clears only the stored data; an open connection is left as it is.
     */
    override fun deletePairedVehicles() {
        Timber.d("EVO: deletePairedVehicles()")
        vehicleIdentificationRepository.deleteAll()
        bluetoothClassicConnectionRepository.deleteAll()
    }

    /**
     * Inits pairing with the most suitable pairable vehicle.
     */
    override fun initPairingWithMostSuitablePairableVehicle() {
        scope.launch {
            try {
                // The override hides the mapped state for the whole attempt, so subscribers see
                // NOT_CONNECTED until it is cleared.
                pairingStateOverride.emit(QuaroZoState(PairingState.NOT_CONNECTED, null))

                // yield lets other coroutines on the dispatcher run, such as the collector
                // emitting the override, before the connection attempt.
                yield()
                Timber.d("EVO: initPairingWithMostSuitablePairableVehicle()")
                bleService.connectToAnyVehicle().await()

                // On success the override is dropped and the mapped connection or consent state
                // shows again.
                pairingStateOverride.emit(null)
                busyFlow.value = false
            } catch (e: NoPairableVehicleInRangeException) {
                Timber.w("EVO: initPairingWithMostSuitablePairableVehicle: Received $e from BLE service")
                pairingStateOverride.emit(QuaroZoState(PairingState.OBSTRUCTED, null))
            }
        }
    }

    override fun initPairingWithTargetedVehicle(vin: String) {
        scope.launch {
            pairingStateOverride.emit(QuaroZoState(PairingState.NOT_CONNECTED, vin))

            yield()
            val vehicleIdentification = vehicleIdentificationRepository.getAll()
                .firstOrNull { it.vin == vin }

            // An unknown VIN leaves the OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE override in place;
            // the same holds when no device is found below.
            if (vehicleIdentification == null) {
                Timber.i("EVO: initPairingWithTargetedVehicle but no headUnitId identified with vin: $vin")
                pairingStateOverride.emit(QuaroZoState(PairingState.OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE, null))
                return@launch
            }
            val vehicleHeadUnitId = vehicleIdentification.headunitId

            // Take a snapshot because connectionState is a var rewritten by the
            // quaroZoStateFlow collector. It only tracks deviceEvents while that flow has
            // subscribers.
            val currentConnection = connectionState
            // Non-null only for a Created connection whose head unit id resolves to a stored VIN;
            // Unavailable, InCreation or an unknown head unit all give null.
            val connectedVin = (currentConnection as? Created)?.let { created ->
                created.serverDetails.headUnitId
                    ?.let { resolveVinFromUuid(it) }
            }

            // Example: connected to head unit U whose stored VIN is "X" and "X" is requested; the
            // device is removed by its Bluetooth address and the override cleared instead of
            // reconnecting.
            if (connectedVin == vin) {
                Timber.w("EVO: initPairingWithTargetedVehicle but already connected to vehicle $vin")
                extractBtAddress(currentConnection)?.let {
                    bleService.removeDevice(it)
                }
                scope.launch {
                    pairingStateOverride.emit(null)
                }
                busyFlow.value = false
                return@launch
            }

            // headunitId may be null, in which case no device lookup happens.
            val connectableBleDevice = vehicleHeadUnitId?.let { bleService.getDeviceByUuid(it) }
            if (connectableBleDevice == null) {
                Timber.w("EVO: initPairingWithTargetedVehicle but no connectableBleDevice identified with vin: $vin")
                pairingStateOverride.emit(QuaroZoState(PairingState.OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE, null))
                return@launch
            }

            Timber.d("EVO: initPairingWithTargetedVehicle()")
            // Unlike the automatic path, this passes true and no head unit id.
            bleService.connectToTargetedVehicle(connectableBleDevice, true, null).await()

            pairingStateOverride.emit(null)
            busyFlow.value = false
        }
    }

    /**
     * Unavailable carries no address, so it maps to null.
     */
    internal fun extractBtAddress(bleState: ServerState) =
        when (bleState) {
            is Created -> bleState.serverDetails.btAddress
            is InCreation -> bleState.btAddress
            is Unavailable -> null
        }

    /**
     * Discovery problems take precedence over the connection state, which takes precedence
     * over the consent state.
     */
    private fun mapDiscoveryAndPairingState(
        discoveryServiceState: BleDiscoveryServiceState,
        bleEvent: ServerState,
        bleUserConsent: VehicleUserConsentState
    ): QuaroZoState {
        // Example: discovery AVAILABLE and a Created event both give null, so the consent state
        // decides the result.
        return pairingStateFromDiscovery(discoveryServiceState) ?: mapConnectionState(bleEvent)
        ?: bleUserConsent.toPairingState(
            BluetoothUuidResolver.getDeviceUuid(bleEvent), extractBtAddress(bleEvent)
        )
    }

    private fun mapConnectionState(event: ServerState): QuaroZoState? {
        // The VIN is resolved for every event but used only for InCreation. A Created event
        // returns null so the consent state decides.
        val vin = resolveVinFromUuid(BluetoothUuidResolver.getDeviceUuid(event))
            ?: resolveVinFromAddress(extractBtAddress(event))

        return when (event) {
            is Unavailable -> mapBleConnectionState(event.reason)
            is Created -> null
            is InCreation -> QuaroZoState(PairingState.CONNECTING, vin)
        }
    }

    /**
     * NotRequested carries no address, so its VIN is null; Closed and FailedWithError resolve the
     * VIN from their addresses.
     */
    fun mapBleConnectionState(connectorState: SocketCloseState): QuaroZoState {
        return when (connectorState) {
            SocketCloseState.NotRequested -> QuaroZoState(PairingState.NOT_CONNECTED, null)
            is SocketCloseState.Closed ->
                QuaroZoState(PairingState.NOT_CONNECTED, resolveVinFromAddress(connectorState.address))

            is SocketCloseState.FailedWithError ->
                QuaroZoState(
                    PairingState.OBSTRUCTED,
                    resolveVinFromAddress(connectorState.btAddress)
                )
        }
    }

    private fun pairingStateFromDiscovery(serviceState: BleDiscoveryServiceState) =
        when (serviceState) {
            BleDiscoveryServiceState.UNAVAILABLE_BY_SETTINGS -> QuaroZoState(PairingState.OBSTRUCTED_BY_SETTINGS, null)
            BleDiscoveryServiceState.UNAVAILABLE -> QuaroZoState(PairingState.OBSTRUCTED, null)
            BleDiscoveryServiceState.AVAILABLE -> null
        }

    /**
     * VIN lookup order is the consent's own head unit id, then the event's UUID, then the event's
     * Bluetooth address; the first non-null match wins.
     */
    private fun VehicleUserConsentState.toPairingState(uuid: UUID?, btAddress: String?): QuaroZoState {
        val vin = resolveVinFromUuid(headUnitId)
            ?: resolveVinFromUuid(uuid)
            ?: resolveVinFromAddress(btAddress)
        return when (state) {
            UserConsentState.PENDING -> QuaroZoState(PairingState.CONSENT_PENDING, vin)
            UserConsentState.CONSENT_REJECTED_PERMANENT -> QuaroZoState(PairingState.CONSENT_REJECTED_PERMANENT, vin)
            UserConsentState.GRANTED -> QuaroZoState(PairingState.PAIRED, vin)
            UserConsentState.CONSENT_REJECTED_TEMPORARY -> QuaroZoState(PairingState.CONSENT_REJECTED_TEMPORARY, vin)
            UserConsentState.TOO_MANY_REQUESTS -> QuaroZoState(PairingState.CONSENT_TOO_MANY_REQUESTS, vin)
            // An UNKNOWN consent is shown as CONNECTING, and GENERIC_ERROR as
            // CONSENT_STATE_UNKNOWN.
            UserConsentState.UNKNOWN -> QuaroZoState(PairingState.CONNECTING, vin)
            UserConsentState.GENERIC_ERROR -> QuaroZoState(PairingState.CONSENT_STATE_UNKNOWN, vin)
        }
    }


    /**
     * A null UUID returns null without touching the repository.
     */
    private fun resolveVinFromUuid(deviceUuid: UUID?): String? {
        deviceUuid ?: run {
            Timber.d("EVO: HeadUnit ID null. Cannot retrieve VIN.")
            return null
        }
        return vehicleIdentificationRepository.getVin(deviceUuid)
    }

    private fun resolveVinFromAddress(btAddress: String?): String? {
        btAddress ?: run {
            Timber.d("EVO: BtAddress null. Cannot retrieve VIN.")
            return null
        }

        // Two steps: the connector maps the address to a known device and its head unit id, then
        // the repository maps that id to a VIN; an unknown device gives null.
        val deviceUuid = bleService.getDeviceByAddress(btAddress)
            ?.headUnitId

        return resolveVinFromUuid(deviceUuid)
    }
}
