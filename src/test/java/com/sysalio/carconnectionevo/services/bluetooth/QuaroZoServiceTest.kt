/*
 * Builds QuaroZoService over a stub BluetoothConnector whose bond state and device events are
 * state flows owned by the test. It also gets a consent flow from a StateFlowProvider stub, and
 * repositories in shared preferences that hold one known vehicle. The test changes the discovery,
 * bridge and consent values in turn and, after each change, waits for quaroZoStateFlow to emit the
 * expected pairing state and VIN, so the order of the assignments is the order of the states
 * checked. The other connector members return new empty flows or completed deferreds.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.api.PairingState
import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.models.storage.BluetoothClassicConnectionRepository
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import com.sysalio.carconnectionevo.providers.SharedPreferencesProvider
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.SocketCloseState
import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.TcpToBleBridgeServerDetails
import com.sysalio.carconnectionevo.services.bluetooth.discovery.BleDiscoveryServiceState
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeState
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import model.VehicleIdentification
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pairing2.QuaroZoState

/**
 * The BLE pairing state that Dart sees: discovery problems first, then the bridge to the vehicle,
 * then the user's consent, with the VIN of a known head unit.
 */
@RunWith(RobolectricTestRunner::class)
class QuaroZoServiceTest {
    private val headUnit = UUID.fromString("00000000-0000-0000-0000-000000000002")
    /**
     * Starts unavailable by settings, which the service reports as OBSTRUCTED_BY_SETTINGS.
     */
    private val discoveryState = MutableStateFlow(BleDiscoveryServiceState.UNAVAILABLE_BY_SETTINGS)
    /**
     * The bridge starts unavailable with no close requested, which gives NOT_CONNECTED once
     * discovery is available.
     */
    private val bridge = MutableStateFlow<ServerState>(ServerState.Unavailable(SocketCloseState.NotRequested))
    /**
     * Consent starts UNKNOWN with no head unit.
     */
    private val consent = MutableStateFlow(VehicleUserConsentState(UserConsentState.UNKNOWN, null))

    private val ble = object : BluetoothConnector {
        override fun getScanResults() = MutableStateFlow(emptyList<ConnectableBleDevice>())
        override fun getDeviceByUuid(uuid: UUID?): ConnectableBleDevice? = null
        override fun getDeviceByAddress(address: String?): ConnectableBleDevice? = null
        override fun getConnectionState() = MutableStateFlow(false)
        override fun getDeviceEvents(): MutableStateFlow<ServerState> = bridge
        override fun removeDevice(vehicleAddress: String?) {}
        override fun getManualConnectFlow() = MutableSharedFlow<Boolean>()
        // Connection requests finish at once with an already completed deferred.
        override suspend fun connectToTargetedVehicle(connectableBleDevice: ConnectableBleDevice?, reconnectToBondedDevice: Boolean, vehicleUuid: UUID?): Deferred<Unit> = CompletableDeferred(Unit)
        override suspend fun connectToAnyVehicle(): Deferred<Unit> = CompletableDeferred(Unit)
        override fun getBondState(): MutableStateFlow<BleDiscoveryServiceState> = discoveryState
        override fun start() {}
        override fun stop() {}
    }

    @Test
    fun mapsDiscoveryBridgeAndConsentToThePairingState() = runBlocking {
        val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
        val vehicles = VehicleIdentificationRepository(preferences)
        // Stores the VIN for headUnit; the service shows it once a bridge state names that head
        // unit.
        vehicles.update(VehicleIdentification(headUnit, "WBA0000000000001"))
        val service = QuaroZoService(
            ble,
            object : StateFlowProvider { override fun getStateFlow() = consent },
            vehicles,
            BluetoothClassicConnectionRepository(preferences),
            Dispatchers.Default,
            object : WelcomeScreenController {
                override fun getWelcomeState() = MutableStateFlow<WelcomeState>(WelcomeState.Initial)
                override fun start() {}
                override fun stop() {}
            },
        )
        // Waits up to 60 seconds for an exact match; first passes over any states in between.
        suspend fun awaitState(state: QuaroZoState) = withTimeout(60_000) { service.quaroZoStateFlow.first { it == state } }

        awaitState(QuaroZoState(PairingState.OBSTRUCTED_BY_SETTINGS, null))
        discoveryState.value = BleDiscoveryServiceState.AVAILABLE
        awaitState(QuaroZoState(PairingState.NOT_CONNECTED, null))
        bridge.value = ServerState.InCreation("02:00:00:00:00:01", headUnit)
        // An InCreation bridge for a known head unit yields CONNECTING together with its stored
        // VIN.
        awaitState(QuaroZoState(PairingState.CONNECTING, "WBA0000000000001"))
        // The created bridge and the pending consent are both set before waiting, so only the
        // combined CONSENT_PENDING state is checked.
        bridge.value = ServerState.Created(TcpToBleBridgeServerDetails("127.0.0.1", 4000, "02:00:00:00:00:01", headUnit))
        consent.value = VehicleUserConsentState(UserConsentState.PENDING, headUnit)
        awaitState(QuaroZoState(PairingState.CONSENT_PENDING, "WBA0000000000001"))
        consent.value = VehicleUserConsentState(UserConsentState.GRANTED, headUnit)
        awaitState(QuaroZoState(PairingState.PAIRED, "WBA0000000000001"))
        // Ending with Unit makes runBlocking return Unit, giving the test method the void
        // signature JUnit requires.
        Unit
    }
}
