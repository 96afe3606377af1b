/*
 * Runs the Bluetooth side of a head unit connection for the coex client. doHandshake closes any
 * earlier session, looks up the stored vehicle for the MAC address, opens a DeviceManager channel
 * over an SPP transport and waits up to ten seconds for the head unit hello. When the hello
 * arrives it keeps the session and vehicle, sends the handshake success event and, where the
 * vehicle allows it, the extended protocol event. The request methods forward to the kept session,
 * and deactivate or an SPP disconnect drop it.
 */
package com.sysalio.connected.sdk.connectivity.internal.bluetooth

import android.content.Context
import com.sysalio.connected.coex.client.HandshakeInterface
import com.sysalio.connected.coex.discovery.BluetoothVehicleController
import com.sysalio.connected.coex.discovery.BluetoothVehicleDevice
import com.sysalio.connected.coex.discovery.MacAddressDBStore
import com.sysalio.connected.coex.discovery.sppUuid
import com.sysalio.connected.coex.discovery.supportsProtocolExtension
import com.sysalio.connected.sdk.connectivity.devicemanager.DeviceManagerService
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.GenericCarConnectionNotifier
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventBroadcastNotifier
import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStoreProvider
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingRequestMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.DeviceManagerServiceImpl
import com.sysalio.connected.sdk.internal.connectivity.protocol.DeviceManagerServiceListener
import com.sysalio.connected.sdk.internal.connectivity.protocol.ErrorMessageHUCE
import com.sysalio.connected.sdk.internal.connectivity.protocol.HeadUnitHelloMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.HeadUnitInfoResponseMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.UserConsentResponseMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiCredentialsExchangeResponseMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.WifiPairingRequestMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.transport.DeviceManagerChannelImpl
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider
import com.sysalio.connected.sdk.internal.connectivity.transport.SppDisconnectedCallback
import com.sysalio.connected.sdk.internal.connectivity.transport.TransportServiceProvider
import com.sysalio.connected.sdk.internal.remoting.protocol.DeviceCapability
import com.sysalio.connected.sdk.util.BackgroundHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import logging.Logger2

/**
 * The Bluetooth handshake with an MGU or IDC head unit. When the coex server starts this client for
 * a vehicle, a DeviceManager session is opened over the vehicle's SPP socket; the head unit hello
 * completes the handshake. While the session is up it carries the extended protocol requests (head
 * unit info, user consent, Wi-Fi credentials exchange), if the vehicle supports them.
 */
class BluetoothMguIdcHandshake(private val context: Context) : HandshakeInterface, SppDisconnectedCallback {

    /**
     * getVehicleDevice is a suspend call, hence the runBlocking in doHandshake; it can return null
     * for an address it does not know.
     */
    private val vehicleController = BluetoothVehicleController(MacAddressDBStore(context))

    /**
     * Volatile so that a write from one thread is seen by readers on any other; set only after a
     * hello arrived, and cleared by closeSession and onSppDisconnected.
     */
    @Volatile
    private var session: DeviceManagerService? = null

    /**
     * Null when the MAC address was not found, which makes extendedProtocolHandshakeIsPresent
     * false even with a session up.
     */
    @Volatile
    private var vehicle: BluetoothVehicleDevice? = null

    /** Tells the car connection's listeners of a successful handshake; set by the car connection. */
    var carConnectionNotifier: GenericCarConnectionNotifier? = null

    override fun activate() {
        Logger2.d("activate()")
    }

    override fun deactivate() {
        Logger2.d("deactivate()")
        closeSession()
    }

    /**
     * Blocks the calling thread, first for the vehicle lookup and then for up to
     * HANDSHAKE_TIMEOUT_MS. Returns true only when the hello came in time.
     */
    override fun doHandshake(btMacAddress: String): Boolean {
        // Stops and forgets any earlier session first, so the fields never keep two sessions and a
        // failed attempt leaves both null.
        closeSession()
        val device = runBlocking { vehicleController.getVehicleDevice(btMacAddress) }
        // Covers both an unknown vehicle and one whose sppUuid is null: each falls back to the
        // standard SPP UUID.
        val transport = TransportServiceProvider.createTransportServiceProvider()
            .createBluetoothTransportService(btMacAddress, this, device?.sppUuid() ?: BluetoothVehicleController.STANDARD_SPP_UUID)
        // The channel is given the background handler's looper. The listener only counts the latch
        // down on the hello; every other callback is empty during the handshake.
        val channel = DeviceManagerChannelImpl(BackgroundHandler.getInstance().backgroundHandler.looper, transport)
        val hello = CountDownLatch(1)
        channel.register(object : DeviceManagerServiceListener {
            override fun onHeadUnitHello(message: HeadUnitHelloMessage) = hello.countDown()
            override fun onBtPairingRequest(message: BtPairingRequestMessage) {}
            override fun onCorruptedMessage(message: ByteArray) {}
            override fun onErrorMessage(errorMessage: ErrorMessageHUCE) {}
            override fun onHeadUnitInfoResponse(message: HeadUnitInfoResponseMessage) {}
            override fun onUserConsentResponse(message: UserConsentResponseMessage) {}
            override fun onWifiCredentialExchangeResponse(message: WifiCredentialsExchangeResponseMessage) {}
            override fun onWifiPairingRequest(message: WifiPairingRequestMessage) {}
        })
        // A new service per attempt, with GENERAL capability; the last argument is the Bluetooth
        // pairing handler slot, left null here.
        val service = DeviceManagerServiceImpl(
            InternalConnectionEventBroadcastNotifier(context),
            InstallationProvider.createInstance().createInstallation().id(context),
            DeviceCapability.GENERAL,
            VehicleNetworkInfoStoreProvider.getVehicleNetworkStore(context),
            channel,
            null
        )
        service.start()
        // On timeout the service is stopped and the fields stay null as closeSession left them, so
        // the request methods then do nothing.
        if (!hello.await(HANDSHAKE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            Logger2.w("doHandshake(%s): no head unit hello", btMacAddress)
            service.stop()
            return false
        }
        // Stored only after the hello, so the request methods never reach a session whose hello
        // has not arrived.
        vehicle = device
        session = service
        // Null until the car connection provider sets it; until then no success event goes out.
        carConnectionNotifier?.sendCarConnectionEvent(CarConnectionEvent.BT_HANDSHAKE_SUCCESS, null)
        // The extended protocol event is sent only when the vehicle record supports the protocol
        // extension.
        if (extendedProtocolHandshakeIsPresent()) {
            InternalConnectionEventBroadcastNotifier(context)
                .sendNotification(InternalConnectionEvent.EXTENDED_PROTOCOL_HANDSHAKE_PRESENT, null)
        }
        return true
    }

    /** True while a handshake session is up with a vehicle that supports the extended protocol. */
    fun extendedProtocolHandshakeIsPresent(): Boolean =
        session != null && vehicle?.supportsProtocolExtension() == true

    /**
     * Each request method does nothing while no session is up.
     */
    fun requestHeadUnitInfo() {
        session?.onHeadUnitInfoRequest()
    }

    fun requestUserConsentFor(appName: String, deviceName: String, force: Boolean, clientType: String) {
        session?.onUserConsentRequest(appName, deviceName, force, clientType)
    }

    fun requestWifiCredentialsExchange() {
        session?.onWifiCredentialsExchangeRequest()
    }

    /**
     * The link is already gone, so the session is dropped without stop, unlike closeSession.
     */
    override fun onSppDisconnected() {
        Logger2.d("onSppDisconnected()")
        session = null
        vehicle = null
    }

    private fun closeSession() {
        session?.stop()
        session = null
        vehicle = null
    }

    private companion object {
        /**
         * Ten seconds for the head unit hello.
         */
        const val HANDSHAKE_TIMEOUT_MS = 10_000L
    }
}
