/*
 * Robolectric tests of the MGU car connection. setUp installs the test ACL as a Flutter asset and
 * starts with a configuration naming it, so start must answer NONE before each test. Some tests
 * call native APIs through CarDart with no car present and check the replies. Others play the car:
 * CarOnWifi serves a TLS login on 4008 and a pairing listener on 4009 on the loopback address, and
 * joinWifi makes the shadow ConnectivityManager report a Wi-Fi network with a loopback address, so
 * the phone logs in there. A few tests drive SDK classes directly. tearDown stops and resets, so
 * that the ports and process-wide singletons are free for the next test.
 */
package com.torvatec.car_connection

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Intent
import android.net.ConnectivityManager
import android.net.IConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.util.Base64
import com.sysalio.carconnection.service.CarConnectionService
import com.sysalio.carconnection.service.ServiceState
import com.sysalio.cegateway.security.PairingServiceHelper
import com.sysalio.cegateway.security.PairingServiceServer
import com.sysalio.connected.coex.CoexService
import com.sysalio.connected.coex.discovery.BluetoothBroadcastReceiver
import com.sysalio.connected.coex.discovery.BluetoothConnectionDiscoveryListener
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import com.torvatec.car_connection.service.rsu.RsuChunkUploader
import com.torvatec.car_connection.service.rsu.StreamRsuDataSource
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.Android29WifiEstablisher
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.NetworkRequestFactory
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials
import com.sysalio.connected.sdk.util.SystemClockWrapper
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingRequestMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingResultMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.ConnectivityMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.ErrorMessageCEHU
import com.sysalio.connected.sdk.internal.connectivity.protocol.HeadUnitHelloMessage
import com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver
import com.sysalio.connected.sdk.util.LocalBroadcastManager
import org.apache.etch.util.core.io.Transport
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.net.InetAddress
import java.net.Socket
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

/**
 * Dart starts an MGU car connection (the connected SDK's CarConnection, aimed at a VM head unit
 * on this machine) and drives what hangs on it: network events, remote software upgrade,
 * Smart Device Link, DeviceLink apps, companion device pairing. The head unit is
 * played here: its DeviceManager login and pairing service on the car's Wi-Fi, its Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
class MguConnectionTest {
    /**
     * The Robolectric application; its shadow grants the permissions and records receivers and
     * started services.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built in setUp after the reset and the ACL install, and used by every test to call native
     * APIs and read what Dart received.
     */
    private lateinit var dart: CarDart

    /**
     * Head unit host on loopback, certificate at CarDart.ACL_ASSET, and a null A4A part; the flags
     * and target type are passed as they stand.
     */
    private val config = BridgeCarConnectionConfiguration(
        BridgeMguConfiguration("127.0.0.1", "com.fenmetix", CarDart.ACL_ASSET, false, false, BridgeTargetType.VDT),
        null, false, true,
        BridgeNotificationTranslations("bt", "bt text", "bt mgu", "bt mgu text", "wifi", "wifi text", "connected", "connected text"),
        BridgeBrand.BMW)

    /**
     * The order matters. The reset clears the previous test's connection, and the ACL must be
     * among the assets before start, or start answers CERTIFICATE_MISSING. The permissions must be
     * granted before start for the Bluetooth and Wi-Fi parts to run.
     */
    @Before
    fun setUp() {
        CarDart.resetCarConnection()
        CarDart.installTestAcl()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        dart = CarDart()
        dart.listenToConnectionManager()
        val reply = dart.call("CarConnectionManagerNativeApi", "start", config)
        // The message is empty when start succeeds.
        assertEquals(BridgeStartCarConnectionError(BridgeStartCarConnectionErrorType.NONE, ""), reply!![0])
    }

    @After
    fun tearDown() {
        // The connection is stopped through the API first, then the reset clears what stop leaves
        // behind.
        dart.call("CarConnectionManagerNativeApi", "stop")
        CarDart.resetCarConnection()
    }

    @Test
    fun dartHearsThatNeitherWifiNorBluetoothReachTheCar() {
        // Waits for at least two changes, then compares them as a set, so their order and any
        // repeats do not matter.
        assertTrue(dart.awaitUntil { dart.received.count { it.first == "sendCarNetworkConnectionChanged" } >= 2 })
        val states = dart.received.filter { it.first == "sendCarNetworkConnectionChanged" }.map { it.second[0] }.toSet()
        assertEquals(setOf(
            BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.WIFI_TCP, BridgeNetworkConnectionState.DISCONNECTED),
            BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.BLUETOOTH, BridgeNetworkConnectionState.DISCONNECTED),
        ), states)
        // Without a connected head unit there is no vehicle information to send.
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "requestVehicleInformation"))
        // The received list is read right after the [null] reply, so this checks that no vehicle
        // information was sent back during the call.
        assertTrue(dart.received.none { it.first == "sendVehicleInformationReceived" })
    }

    @Test
    fun remoteSoftwareUpgradeIsNotRegisteredWithoutTheCar() {
        // Without a connected car the uploader is not registered, and deregistering it still
        // answers [null].
        assertEquals(listOf<Any?>(false), dart.call("RemoteSoftwareUpgradeUploadServiceNativeApi", "isRegistered"))
        assertEquals(listOf<Any?>(null), dart.call("RemoteSoftwareUpgradeUploadServiceNativeApi", "deregisterUploader"))
    }

    @Test
    fun remoteSoftwareUpgradeOfAFileShorterThanItsSizeFails() {
        // The proxy stands in for every RsuAdapter method and returns null. It records the size of
        // each transferChunk's data, the third argument. Once more than three chunks arrive, check
        // throws IllegalStateException, which is not an IOException, so assertThrows fails.
        val chunks = mutableListOf<Int>()
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RsuAdapter::class.java)) { _, method, args ->
            if (method.name == "transferChunk") {
                chunks += (args[2] as ByteArray).size
                check(chunks.size <= 3) { "chunks after the end of the file: $chunks" }
            }
            null
        } as RsuAdapter
        // The car asks for 12 bytes; the file holds two chunks of 4.
        assertThrows(IOException::class.java) {
            // StreamRsuDataSource(4, 8-byte stream, 12): the uploader sends chunks of 4 and 4,
            // then finds the stream ended 4 bytes short of the declared 12 and throws.
            RsuChunkUploader().upload(adapter, StreamRsuDataSource(4, ByteArrayInputStream(ByteArray(8)), 12), 1) { _, _ -> }
        }
        // Only the two full chunks reached the adapter; nothing was sent for the missing bytes.
        assertEquals(listOf(4, 4), chunks)
    }

    @Test
    fun smartDeviceLinkAppRegistersOnceAndUnregisters() {
        val appData = BridgeSmartDeviceLinkAppData("navigation", "device-1", "Phone",
            BridgeSmartDeviceLinkCapabilities("Navigation", 1000, 4096, 10, BridgeSmartDeviceLinkLevel.MEDIUM,
                BridgeSmartDeviceLinkLevel.LOW))
        // isRegistered follows the register and unregister calls for the "navigation" name.
        assertEquals(listOf<Any?>(false), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "register", appData))
        assertEquals(listOf<Any?>(true), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "unregister", "navigation"))
        assertEquals(listOf<Any?>(false), dart.call("SmartDeviceLinkNativeApi", "isRegistered", "navigation"))
        // A second registration of a registered service is refused by the Smart Device Link manager.
        assertEquals(listOf<Any?>(null), dart.call("SmartDeviceLinkNativeApi", "register", appData))
        val refused = dart.call("SmartDeviceLinkNativeApi", "register", appData)!!
        // A Pigeon error reply is [code, message, details]; here the code is the exception's class
        // name.
        assertEquals("SmartDeviceLinkException", refused[0])
        assertTrue((refused[1] as String).contains("APP_ALREADY_REGISTERED"))
        // The registered app has no link before the head unit opens one: data for a link is refused.
        val noLink = dart.call("SmartDeviceLinkNativeApi", "sendData", BridgeTransferData("link-1", "channel", byteArrayOf(1)))
        // Element 1 of the error reply is the message, which names the link id that was asked for.
        assertTrue((noLink!![1] as String).contains("could not find link: link-1"))
    }

    @Test
    fun deviceLinkAppRegistersAndDeregisters() {
        val deviceLinkApp = BridgeDeviceLinkApp("oap.example", "weather", 443)
        // Deregistering an app that was never registered answers false, and after register it
        // answers true.
        assertEquals(listOf<Any?>(false), dart.call("DeviceLinkNativeApi", "deregister", deviceLinkApp))
        assertEquals(listOf<Any?>(true), dart.call("DeviceLinkNativeApi", "register", deviceLinkApp))
        // sendJson answers [null] even though no car is connected.
        assertEquals(listOf<Any?>(null), dart.call("DeviceLinkNativeApi", "sendJson",
            BridgeDeviceLinkData("weather", "{\"a\":1}".toByteArray(), deviceLinkApp)))
        assertEquals(listOf<Any?>(true), dart.call("DeviceLinkNativeApi", "deregister", deviceLinkApp))
    }

    @Test
    fun companionDevicePairingSeesNoVehicle() {
        // With no car connected the pairing status is NO_VEHICLE_CONNECTED.
        assertEquals(listOf<Any?>(BridgeCompanionDevicePairingStatus.NO_VEHICLE_CONNECTED),
            dart.call("CompanionDevicePairingNativeApi", "getCompanionDevicePairingStatus", BridgeBrand.BMW))
        // isWifiEnabled follows the shadow WifiManager's setting each time it is called.
        @Suppress("DEPRECATION") app.getSystemService(android.net.wifi.WifiManager::class.java).isWifiEnabled = false
        assertEquals(listOf<Any?>(false), dart.call("CompanionDevicePairingNativeApi", "isWifiEnabled"))
        @Suppress("DEPRECATION") app.getSystemService(android.net.wifi.WifiManager::class.java).isWifiEnabled = true
        assertEquals(listOf<Any?>(true), dart.call("CompanionDevicePairingNativeApi", "isWifiEnabled"))
        // No Wi-Fi network: no SSID.
        assertEquals(listOf<Any?>(null), dart.call("CompanionDevicePairingNativeApi", "getWifiSSID"))
        assertEquals(listOf<Any?>(null), dart.call("CompanionDevicePairingNativeApi", "removeAllAssociations"))
    }

    @Test
    fun aKnownCarLogsInAgainOverItsWifi() {
        // use closes the played car at the end, which leaves its Wi-Fi and closes its servers even
        // if an assertion fails.
        CarOnWifi().use { car ->
            car.joinWifi()
            // One pairing connection means the phone logged in over TLS on 4008 and then connected
            // to the pairing service on 4009.
            assertTrue(dart.awaitUntil(60_000) { car.pairingConnections.get() == 1 })
            // The head unit drops the login; the phone, which saved the car at the first login, logs in again.
            car.logins.first().close()
            // The count rises to 2 only when the phone opens a second pairing connection after its
            // first login is closed.
            assertTrue(dart.awaitUntil(60_000) { car.pairingConnections.get() == 2 })
        }
    }

    @Test
    fun aCarSavedByAnOlderVersionOfTheAppLogsInOverItsWifi() {
        // The app is updated and starts in a new process: its version 2 database holds the car, its
        // SSID and its password, encrypted as that version did.
        dart.call("CarConnectionManagerNativeApi", "stop")
        CarDart.resetCarConnection()
        for ((holder, field) in listOf("VehicleNetworkInfoStoreProvider" to "sStore", "VehicleNetworkInfoDBStore\$DatabaseHelper" to "sInstance")) {
            Class.forName("com.sysalio.connected.sdk.internal.connectivity.persistence.$holder").getDeclaredField(field)
                .apply { isAccessible = true }.set(null, null)
        }
        // The password is encrypted with the "AES" transformation and the key built here, then
        // stored as Base64 with NO_WRAP.
        val password = Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES")) }
            .doFinal("car password".toByteArray())
        // Deletes any VNI.db left by an earlier test, so the table below is made fresh and the
        // insert does not hit the primary key.
        app.deleteDatabase("VNI.db")
        app.openOrCreateDatabase("VNI.db", 0, null).use { db ->
            db.execSQL("CREATE TABLE vehiclenetworkinfo ( vin TEXT primary key , ssid TEXT , password TEXT )")
            db.execSQL("INSERT INTO vehiclenetworkinfo VALUES (?, ?, ?)",
                arrayOf(VIN, "DIRECT-BMW 12345", Base64.encodeToString(password, Base64.NO_WRAP)))
            // Sets the database's user version to 2, so the SDK's helper opens it as a version 2
            // database.
            db.version = 2
        }
        assertEquals(BridgeStartCarConnectionError(BridgeStartCarConnectionErrorType.NONE, ""),
            dart.call("CarConnectionManagerNativeApi", "start", config)!![0])
        CarOnWifi().use { car ->
            car.joinWifi()
            // A pairing connection shows that the car stored in the old database was used for the
            // login.
            assertTrue(dart.awaitUntil(60_000) { car.pairingConnections.get() == 1 })
        }
    }

    @Test
    fun dartHearsTheCarWifiGo() {
        CarOnWifi().use { car ->
            car.joinWifi()
            assertTrue(dart.awaitUntil(60_000) { car.pairingConnections.get() == 1 })
            // Cleared once the phone has logged in, so the check below only sees events caused by
            // leaving the Wi-Fi.
            dart.received.clear()
            car.leaveWifi()
            assertTrue(dart.awaitUntil(60_000) { dart.received.any { it.second == listOf(
                BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.WIFI_TCP, BridgeNetworkConnectionState.DISCONNECTED)) } })
        }
    }

    @Test
    fun theCarHearsTheBondItAskedForOverWifi() {
        val adapter = app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        // The adapter is enabled and the shadow device reports a bond request as made, so the
        // phone's createBond goes through.
        shadowOf(adapter).setEnabled(true)
        val headUnit = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02").also { shadowOf(it).setCreatedBond(true) }
        CarOnWifi().use { car ->
            car.joinWifi()
            assertTrue(dart.awaitUntil(60_000) { car.logins.isNotEmpty() })
            val login = car.logins.first()
            // The head unit asks for a bond over the login socket, with the device address and its
            // name.
            login.getOutputStream().write(BtPairingRequestMessage(headUnit.address, "BMW 12345").rawMessage)
            // Android asked to bond; it reports the bond made.
            assertTrue(dart.awaitUntil(60_000) { shadowOf(app).registeredReceivers.any { it.broadcastReceiver is PairingBroadcastReceiver } })
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, headUnit)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
            val fromPhone = java.io.ByteArrayOutputStream()
            // A daemon thread copies the phone's replies, so the reading never blocks the test. It
            // ends when close shuts the socket.
            thread(isDaemon = true) { runCatching { login.getInputStream().copyTo(fromPhone) } }
            // ISO_8859_1 maps each byte to one character, so a string contains check matches the
            // raw message bytes exactly.
            val paired = String(BtPairingResultMessage(BtPairingResultMessage.STATE_PAIRING_OK).rawMessage, Charsets.ISO_8859_1)
            assertTrue(dart.awaitUntil(60_000) { String(fromPhone.toByteArray(), Charsets.ISO_8859_1).contains(paired) })
        }
    }

    @Test
    fun aMessageOfAKindThePhoneDoesNotKnowIsAnsweredOnceAsUnreadable() {
        CarOnWifi().use { car ->
            car.joinWifi()
            assertTrue(dart.awaitUntil(60_000) { car.logins.isNotEmpty() })
            val login = car.logins.first()
            val fromPhone = java.io.ByteArrayOutputStream()
            thread(isDaemon = true) { runCatching { login.getInputStream().copyTo(fromPhone) } }
            // A newer head unit's message, framed as all are, with an id this phone has no reader for.
            login.getOutputStream().write(object : ConnectivityMessage() {
                // The overrides give only the id and the data; the framing comes from
                // ConnectivityMessage.rawMessage.
                override fun getMessageIdByte(): Byte = 16
                override fun getMessageDataBytes() = byteArrayOf(0)
            }.rawMessage)
            val unreadable = String(ErrorMessageCEHU(ErrorMessageCEHU.ERROR_PARSING).rawMessage, Charsets.ISO_8859_1)
            // Counts the error messages the phone sent: splitting on the message gives one part
            // more than there are occurrences.
            val answers = { String(fromPhone.toByteArray(), Charsets.ISO_8859_1).split(unreadable).size - 1 }
            assertTrue(dart.awaitUntil(60_000) { answers() > 0 })
            // After the first answer the test waits 2 s more and expects no second one.
            assertFalse(dart.awaitUntil(2_000) { answers() > 1 })
        }
    }

    @Test
    fun aCarInRangeOfTheWifiScanIsReported() {
        // The receiver is registered before the scan broadcast, so an in-range broadcast cannot
        // come before anyone listens for it.
        val inRange = sdkBroadcasts("WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE")
        // Two scan results, one carrying the SSID used for the car elsewhere in these tests and
        // one other.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(
            ScanResult().apply { SSID = "DIRECT-BMW 12345" }, ScanResult().apply { SSID = "Cafe" }))
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        assertTrue(dart.awaitUntil(60_000) { inRange.isNotEmpty() })
    }

    @Test
    fun aRefusedWifiRequestLeavesTheNextRequestToTheCarWifi() {
        val requests = AtomicInteger()
        // The system refuses the first request, as it does past its per-app limit.
        val service = ReflectionHelpers.getField<IConnectivityManager>(app.getSystemService(ConnectivityManager::class.java), "mService")
        val connectivity = object : ConnectivityManager(app, service) {
            override fun requestNetwork(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback) {
                // The first request throws, the second reaches the real requestNetwork; requests
                // counts both.
                if (requests.incrementAndGet() == 1) throw RuntimeException("too many requests")
                super.requestNetwork(request, callback)
            }
        }
        // As on a device, unregistering a callback that was never registered throws.
        shadowOf(connectivity).setStrictUnregistration(true)
        val establisher = Android29WifiEstablisher(NetworkRequestFactory(), SystemClockWrapper(), connectivity,
            app.getSystemService(WifiManager::class.java), null)
        val credentials = WifiCredentials("DIRECT-BMW 12345", "car password", null)
        // The same credentials are requested twice. Both calls must return without throwing, and
        // requests must reach 2.
        establisher.makeWifiNetworkRequestAndAddSuggestion(credentials, true)
        establisher.makeWifiNetworkRequestAndAddSuggestion(credentials, true)
        // Two means the refused first request did not stop the second one from reaching
        // requestNetwork.
        assertEquals(2, requests.get())
    }

    @Test
    fun theBluetoothHandshakeWithTheCarReachesDart() {
        // Records the hello protocol state changes, which are checked after the head unit's hello.
        dart.listen("HelloProtocolFlutterApi", "sendBridgeHelloProtocolConnectionStateChanged")
        // The car is bonded, connects its headset profile and announces its service UUIDs.
        val car = CarDart.bluetoothCar("AA:BB:CC:DD:EE:03", BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        // For the Bluetooth car the app asks Android for its car connection service, which starts the coex server.
        assertTrue(dart.awaitUntil(60_000) { shadowOf(app).peekNextStartedService() != null })
        // Clears the queue after the car connection service's start, so that nextStartedService
        // below gives the service that CarConnectionService starts.
        shadowOf(app).clearStartedServices()
        val service = Robolectric.buildService(CarConnectionService::class.java).create().startCommand(0, 1)
        // The coex service is built from the intent that the car connection service started.
        val coex = Robolectric.buildService(CoexService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // One more listener of the Bluetooth broadcasts, which records what it hears.
        val otherHeard = CopyOnWriteArrayList<String>()
        // hashCode 2 and equals false keep this proxy distinct from any other listener in the
        // notifier. Every other call is recorded by its method name.
        val otherListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BluetoothConnectionDiscoveryListener::class.java)) { _, method, _ ->
            when (method.name) { "hashCode" -> 2; "equals" -> false; "toString" -> "OtherListener"; else -> { otherHeard += method.name; null } }
        } as BluetoothConnectionDiscoveryListener
        try {
            // The car's second profile connects: once the coex server knows the MGU client (it asks
            // for the clients as it starts), it starts that client's handshake over SPP.
            val coexStarts = sdkBroadcasts("com.sysalio.connected.coex.START")
            // Each round sends the A2DP connection again and waits up to 2 s for a coex START,
            // until one comes or 60 s pass.
            assertTrue(dart.awaitUntil(60_000) {
                app.sendBroadcast(CarDart.profileConnected(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, car))
                dart.awaitUntil(2_000) { coexStarts.isNotEmpty() }
            })
            // The standard serial port UUID; the shadow hands back the socket the phone opened for
            // it, so the test can act as the car end.
            val spp = shadowOf(car.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
            assertTrue(dart.awaitUntil(60_000) { spp.outputStreamSink.available() > 0 })
            // Reads and drops the phone's first message, so that its hello is not mistaken for
            // later output.
            spp.outputStreamSink.read(ByteArray(1024))
            // The head unit's hello carries the VIN and the A4A capability; the handshake then
            // succeeds with head unit type MGU.
            spp.inputStreamFeeder.write(HeadUnitHelloMessage(VIN, HeadUnitHelloMessage.CAPABILITY_A4A.toInt(), 1).rawMessage)
            assertTrue(dart.awaitUntil(60_000) { dart.received.contains("sendBluetoothHandshakeSuccess" to listOf<Any?>(BridgeHeadunitType.MGU)) })
            assertTrue(dart.awaitUntil(60_000) { dart.received.contains("sendBridgeHelloProtocolConnectionStateChanged" to listOf<Any?>(BridgeHelloProtocolConnectionState.CONNECTED)) })
            // The car's A2DP was reported more than once above: the coex server started the handshake once.
            assertEquals(1, coexStarts.size)

            // The car leaves: Android's receiver tells all its listeners, the car's Bluetooth
            // monitor (Dart hears Bluetooth go) as well as the others (the Wi-Fi monitor, the test's).
            assertTrue(dart.awaitUntil(60_000) { dart.received.contains("sendCarNetworkConnectionChanged" to listOf<Any?>(
                BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.BLUETOOTH, BridgeNetworkConnectionState.CONNECTED))) })
            // Cleared once Bluetooth is reported connected, so the next check only sees the
            // disconnect.
            dart.received.clear()
            // The extra listener is registered after the connection, so it only hears the
            // disconnect.
            BluetoothBroadcastReceiver.callbackNotifier.register(otherListener)
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car))
            assertTrue(dart.awaitUntil(60_000) { dart.received.contains("sendCarNetworkConnectionChanged" to listOf<Any?>(
                BridgeCarNetworkConnectionChanged(BridgeNetworkConnectionType.BLUETOOTH, BridgeNetworkConnectionState.DISCONNECTED))) })
            // The disconnect also removes the Bluetooth client from the service's registry.
            assertTrue(dart.awaitUntil(60_000) { !CarConnectionService.clientRegistry.hasClient(ServiceState.CONNECTION_BLUETOOTH) })
            assertTrue(dart.awaitUntil(60_000) { otherHeard.contains("onAclDisconnected") })
        } finally {
            // Unregistered in finally, so the process-wide notifier does not keep this test's
            // listener.
            BluetoothBroadcastReceiver.callbackNotifier.unregister(otherListener)
            coex.destroy()
            service.destroy()
        }
    }

    /**
     * The car's head unit as the phone reaches it over the car's Wi-Fi: its DeviceManager login
     * (TLS on 4008) greets every login as a car that serves A4A, and its pairing service (Etch on
     * 4009) counts the phone's connections.
     */
    private inner class CarOnWifi : AutoCloseable {
        /**
         * Every accepted login socket, added only after the head unit's hello is written.
         */
        val logins = CopyOnWriteArrayList<Socket>()
        /**
         * Incremented once for each connection the pairing listener's factory is called for.
         */
        val pairingConnections = AtomicInteger()
        /**
         * Backlog 5, bound only to the loopback address, which is the address joinWifi gives the
         * phone.
         */
        private val loginServer = tlsContext().serverSocketFactory.createServerSocket(4008, 5, InetAddress.getByName("127.0.0.1"))
        /**
         * The listener makes a new server for each connection and counts it. The proxy returns
         * null for every call except hashCode, equals and toString.
         */
        private val pairingService = PairingServiceHelper.newListener("tcp://127.0.0.1:4009", null) { _ ->
            pairingConnections.incrementAndGet()
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingServiceServer::class.java)) { _, method, _ ->
                when (method.name) { "hashCode" -> 1; "equals" -> false; "toString" -> "HeadUnit"; else -> null }
            } as PairingServiceServer
        }.apply { transportControl(Transport.START_AND_WAIT_UP, 4000) }
        private val connectivity = app.getSystemService(ConnectivityManager::class.java)
        /**
         * A shadow network object that joinWifi adds and leaveWifi removes.
         */
        private val network = ShadowNetwork.newInstance(42)

        init {
            // Accept loop: it reads once, taking the phone's first message, then sends the head
            // unit's hello. runCatching ends the loop when close makes accept throw.
            thread(isDaemon = true) {
                runCatching {
                    while (true) {
                        val login = loginServer.accept()
                        login.getInputStream().read(ByteArray(1024))
                        login.getOutputStream().write(HeadUnitHelloMessage(VIN, HeadUnitHelloMessage.CAPABILITY_A4A.toInt(), 1).rawMessage)
                        logins += login
                    }
                }
            }
        }

        /** The phone joins the car's Wi-Fi network, which gives it an address. */
        fun joinWifi() {
            // The network info is CONNECTED and of type TYPE_WIFI; the same info goes into the
            // shadow manager and into the broadcast.
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED)
            shadowOf(connectivity).addNetwork(network, info)
            // Wi-Fi transport and the foreground capability are set on the network's capabilities.
            shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
            })
            shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/8")) })
            // The state change broadcast tells the app's Wi-Fi listeners that the network is up.
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        }

        fun leaveWifi() {
            // The network is removed before the DISCONNECTED broadcast, so a listener that queries
            // the manager finds it gone.
            shadowOf(connectivity).removeNetwork(network)
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.DISCONNECTED)))
        }

        override fun close() {
            // Leaving the Wi-Fi first lets the phone see the network go before its sockets close.
            leaveWifi()
            loginServer.close()
            logins.forEach { it.close() }
            // Waits up to 4000 ms for the pairing listener to stop, so the next test can listen on
            // 4009 again.
            pairingService.transportControl(Transport.STOP_AND_WAIT_DOWN, 4000)
        }
    }

    /** The connected SDK's in-app broadcasts of [action] from now on. */
    private fun sdkBroadcasts(action: String) = CopyOnWriteArrayList<Intent>().also { received ->
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            // Runs on the main looper while the test thread reads, which is why the list is a
            // CopyOnWriteArrayList.
            override fun onReceive(context: android.content.Context, intent: Intent) { received += intent }
        }, android.content.IntentFilter(action))
    }

    /** TLS with a self-signed certificate made for the run, as the head unit presents its own. */
    private fun tlsContext(): SSLContext {
        // A fresh 2048-bit RSA key pair on each call, so each CarOnWifi has its own certificate.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=HeadUnit")
        val now = System.currentTimeMillis()
        // A self-signed certificate, with the same name as issuer and subject, valid from a minute
        // before now to an hour after.
        val certificate = JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(
            name, BigInteger.ONE, Date(now - 60_000), Date(now + 3_600_000), name, keys.public,
        ).build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)))
        // A PKCS12 store, loaded empty, holding the key under "hu" with an empty password.
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("hu", keys.private, CharArray(0), arrayOf(certificate)) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, CharArray(0)) }.keyManagers
        // Only key managers are given, since the server presents a certificate; null trust
        // managers and random source mean the defaults.
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }

    private companion object {
        /**
         * The VIN sent in the head unit's hello messages and stored with the saved car.
         */
        const val VIN = "WBA00000000000001"
    }
}
