/*
 * Robolectric tests that play Dart against the car connection manager through a CarDart, whose
 * engine sends Pigeon messages and records each Flutter API call the manager makes in its received
 * list. Every test resets the process-wide car connection before and after, so one test's manager,
 * registry clients and Bluetooth monitor cannot leak into the next. A test grants or denies the
 * Bluetooth permissions and starts with an A4A-only or MGU-only configuration. It then sends
 * accessory and car application broadcasts and waits with awaitUntil, which idles the main looper
 * between checks, until the matching events show up in received.
 */
package com.torvatec.car_connection

import android.Manifest
import android.content.Intent
import com.sysalio.carconnection.a4a.A4AConnectionHandler
import com.sysalio.connected.app.CarApplicationLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Dart starts and stops the car connection through CarConnectionManagerNativeApi and hears
 * its events on CarConnectionManagerFlutterApi. The A4A head unit is played by the broadcasts its
 * accessory transport and car applications send.
 */
@RunWith(RobolectricTestRunner::class)
class CarConnectionManagerTest {
    /**
     * The Robolectric application, whose shadow holds the granted permissions, the started
     * services queue and the registered receivers that these tests read.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built anew in setUp after the reset, so each test's engine registers its handlers against a
     * connection that no earlier test set up.
     */
    private lateinit var dart: CarDart

    /**
     * Notification texts passed to every start; no test here asserts on them.
     */
    private val translations = BridgeNotificationTranslations("bt", "bt text", "bt mgu", "bt mgu text",
        "wifi", "wifi text", "connected", "connected text")

    /**
     * A configuration whose MGU part is null and whose A4A part is set; the positional flags and
     * brand are passed as they stand.
     */
    private fun a4aOnly() = BridgeCarConnectionConfiguration(null, A4AConfiguration(false), true, false,
        translations, BridgeBrand.BMW)

    /**
     * A configuration whose A4A part is null; the certificate is a path among the Flutter assets,
     * which start resolves under "flutter_assets/".
     */
    private fun mguOnly(certificate: String) = BridgeCarConnectionConfiguration(
        BridgeMguConfiguration("127.0.0.1", "com.fenmetix", certificate, false, false, BridgeTargetType.VDT),
        null, false, true, translations, BridgeBrand.BMW)

    /**
     * The reset must come before CarDart is built, so that start in the test creates the manager
     * anew and does not find one left by an earlier test.
     */
    @Before
    fun setUp() {
        // Stops and forgets any connection left by an earlier test or test class.
        CarDart.resetCarConnection()
        dart = CarDart()
        // Without these handlers the manager's calls to Dart would get no answer and nothing would
        // be recorded.
        dart.listenToConnectionManager()
    }

    @After
    fun tearDown() {
        // Leaves no manager running and no clients in the service registry for whichever test runs
        // next.
        CarDart.resetCarConnection()
    }

    private fun grantBluetooth() {
        // Grants the same two permissions that the permission test denies, which start needs in
        // order to get past its permission check.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    /**
     * The Pigeon reply is a list whose element 0 is the result. A null reply means start did not
     * answer within the default 60 s wait, and that case fails the assertNotNull rather than
     * throwing at the cast.
     */
    private fun startError(config: BridgeCarConnectionConfiguration): BridgeStartCarConnectionError {
        val reply = dart.call("CarConnectionManagerNativeApi", "start", config)
        assertNotNull("start did not answer", reply)
        return reply!![0] as BridgeStartCarConnectionError
    }

    @Test
    fun startWithoutBluetoothPermissionsAnswersInsufficientPermissions() {
        // Both Bluetooth permissions are denied, so start answers INSUFFICIENT_PERMISSIONS even
        // for the A4A-only configuration.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        assertEquals(BridgeStartCarConnectionErrorType.INSUFFICIENT_PERMISSIONS, startError(a4aOnly()).type)
    }

    @Test
    fun startWithoutTheAppCertificateAnswersCertificateMissing() {
        grantBluetooth()
        // The path names no asset that exists, so start fails before any connection is made.
        val error = startError(mguOnly("certs/not_there.pem"))
        assertEquals(BridgeStartCarConnectionErrorType.CERTIFICATE_MISSING, error.type)
        // The error message is the asset path that was looked up: "certs/not_there.pem" becomes
        // "flutter_assets/certs/not_there.pem".
        assertEquals("flutter_assets/certs/not_there.pem", error.message)
    }

    @Test
    fun a4aConnectionStatesReachDart() {
        grantBluetooth()
        // NONE means start went through and the A4A handler is now listening for accessory
        // broadcasts.
        assertEquals(BridgeStartCarConnectionErrorType.NONE, startError(a4aOnly()).type)

        // The USB or Bluetooth accessory transport found the car.
        app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED")
            .putExtra("EXTRA_BRAND", "BMW").putExtra("EXTRA_HOST", "127.0.0.1").putExtra("EXTRA_PORT", 4004)
            .putExtra("EXTRA_INSTANCE_ID", 7))
        // The handshake success is reported with the A4A head unit type. The state is STARTING
        // with HMI UNKNOWN, because no car application has reported its HMI version yet.
        assertTrue(dart.awaitUntil { dart.received.any { it.first == "sendConnectionChanged" } })
        assertEquals(listOf<Any?>(BridgeHeadunitType.A4A),
            dart.received.first { it.first == "sendBluetoothHandshakeSuccess" }.second)
        assertEquals(BridgeConnectionChanged(BridgeConnectionType.BASE, BridgeConnectionState.STARTING,
            BridgeHeadunitType.A4A, BridgeHmiType.UNKNOWN),
            dart.received.last { it.first == "sendConnectionChanged" }.second[0])

        // The A4A handler starts the car's application manager through the launcher.
        var launch: Intent? = null
        // Each check takes the next started service off the queue, so services started before the
        // launcher are passed over, and launch keeps the last service taken.
        dart.awaitUntil { shadowOf(app).nextStartedService?.also { launch = it }?.component?.className == CarApplicationLauncher::class.java.name }
        assertNotNull(launch)
        // The extras of the launcher intent: start the application manager at the host that the
        // attached broadcast carried.
        assertEquals("start", launch!!.getStringExtra("EXTRA_COMMAND"))
        assertEquals("applicationmanager", launch!!.getStringExtra("EXTRA_APPLICATION_ID"))
        assertEquals("127.0.0.1", launch!!.getStringExtra("address"))

        // The CDS base application connected to an ID5 head unit: the A4A connection is up.
        dart.received.clear()
        // The HMI version "ID5" from this broadcast becomes BridgeHmiType.ID5 in the connection
        // change, and the state moves to STARTED.
        app.sendBroadcast(Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_STARTED")
            .putExtra("EXTRA_APPLICATION_ID", "cdsbaseapp").putExtra("EXTRA_APPLICATION_PKG_NAME", app.packageName)
            .putExtra("EXTRA_HMI_VERSION_INFO", "ID5"))
        assertTrue(dart.awaitUntil { dart.received.any { it.first == "sendConnectionChanged" } })
        assertEquals(BridgeConnectionChanged(BridgeConnectionType.BASE, BridgeConnectionState.STARTED,
            BridgeHeadunitType.A4A, BridgeHmiType.ID5),
            dart.received.last { it.first == "sendConnectionChanged" }.second[0])

        // The accessory went away.
        dart.received.clear()
        // Detaching the accessory takes the connection state to STOPPED.
        app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"))
        assertTrue(dart.awaitUntil { dart.received.any { it.first == "sendConnectionChanged" } })
        assertEquals(BridgeConnectionState.STOPPED,
            (dart.received.last { it.first == "sendConnectionChanged" }.second[0] as BridgeConnectionChanged).state)

        // A void Pigeon method answers the one-element list [null].
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "stop"))
    }

    @Test
    fun theA4aHandlerHearsTheAccessoryAttachedBroadcastOnlyFromHoldersOfTheAccessoryPermission() {
        grantBluetooth()
        assertEquals(BridgeStartCarConnectionErrorType.NONE, startError(a4aOnly()).type)
        // A class-name prefix also matches nested and anonymous receivers declared inside
        // A4AConnectionHandler, for example a name ending in "$1".
        val attached = shadowOf(app).registeredReceivers.filter {
            it.broadcastReceiver.javaClass.name.startsWith(A4AConnectionHandler::class.java.name) &&
                it.intentFilter.hasAction("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED")
        }
        // Exactly one matching receiver must exist, and its broadcast permission is the accessory
        // permission; a receiver registered without a permission would show null here.
        assertEquals(listOf("com.sysalio.connected.permission.A4A"), attached.map { it.broadcastPermission })
    }

    /** Android starting the launcher service that the A4A handler starts: the intent it got next. */
    private fun nextLauncherStart(): Intent {
        // takeIf drops every started service that is not the launcher, so the loop keeps polling
        // until the launcher's intent comes or 60 s pass. In the second case the !! below throws.
        var launch: Intent? = null
        dart.awaitUntil(60_000) {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == CarApplicationLauncher::class.java.name }
                ?.also { launch = it } != null
        }
        return launch!!
    }

    @Test
    fun a4aCarApplicationsConnectToThePlayedHeadUnitAndDartReadsItsCarData() {
        grantBluetooth()
        // The played head unit listens on port 4004 of the loopback address, the same host and
        // port that the attached broadcast below announces. It answers CDS reads of "vehicle.VIN"
        // with a JSON string.
        val headUnit = A4aHeadUnit("tcp://127.0.0.1:4004",
            mapOf("hmi.type" to "BMW ID5", "hmi.version" to "PR_RRR_NBT_ID5_E0000_00_0000_00_1512"),
            mapOf("vehicle.VIN" to "{\"VIN\":\"WBA00000000000042\"}"))
        // The finally block stops the played head unit even when an assertion fails, so its port
        // is free for later tests.
        try {
            assertEquals(BridgeStartCarConnectionErrorType.NONE, startError(a4aOnly()).type)
            app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED")
                .putExtra("EXTRA_BRAND", "BMW").putExtra("EXTRA_HOST", "127.0.0.1").putExtra("EXTRA_PORT", 4004)
                .putExtra("EXTRA_INSTANCE_ID", 7))

            // The launcher starts the application manager from its Manifest.json; it connects to the
            // head unit and reports started, and the A4A handler then has the CDS base app started.
            val launcher = Robolectric.buildService(CarApplicationLauncher::class.java, nextLauncherStart()).create()
            // The first launcher intent starts the application manager, which connects to the
            // played head unit.
            launcher.startCommand(0, 1)
            val cdsBaseApp = nextLauncherStart()
            assertEquals("cdsbaseapp", cdsBaseApp.getStringExtra("EXTRA_APPLICATION_ID"))
            // headUnit.calls lists the remote methods that reached the played head unit;
            // getKeyIndex there shows that the application manager reached it.
            assertTrue(headUnit.calls.contains("BMWRemoting.getKeyIndex"))
            // withIntent reuses the one launcher service for the second intent, with start id 2.
            launcher.withIntent(cdsBaseApp).startCommand(0, 2)
            assertTrue(dart.awaitUntil(60_000) {
                dart.received.lastOrNull { it.first == "sendConnectionChanged" }?.second?.get(0) ==
                    BridgeConnectionChanged(BridgeConnectionType.BASE, BridgeConnectionState.STARTED,
                        BridgeHeadunitType.A4A, BridgeHmiType.ID5)
            })

            // Dart reads the VIN: the CDS base app asks the application manager's CDS monitor, which
            // reads it from the head unit.
            dart.listen("CarDataServerFlutterApi", "onResponseMessageReceived", "onErrorMessageReceived")
            // CarDataServerNativeApi's handlers run on a background task queue, so the message is
            // sent from its own thread. The [null] reply only acknowledges the request; the value
            // comes later through the Flutter API.
            assertEquals(listOf<Any?>(null), dart.call("CarDataServerNativeApi", "requestValue", "vehicle.VIN", waitMs = 60_000, onTaskQueue = true))
            // Either onResponseMessageReceived or onErrorMessageReceived counts, so an error fails
            // the equality check below instead of timing out.
            assertTrue(dart.awaitUntil(60_000) { dart.received.any { it.first.startsWith("on") } })
            // The response carries the key, the raw CDS JSON and the VIN taken out of that JSON.
            assertEquals("onResponseMessageReceived" to listOf<Any?>("vehicle.VIN", "{\"VIN\":\"WBA00000000000042\"}",
                "WBA00000000000042"), dart.received.first { it.first.startsWith("on") })

            app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"))
            // Lets the main looper run the detach handling for 2 s before the played head unit is
            // stopped.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        } finally {
            headUnit.stop()
        }
    }

    @Test
    fun tokenCertificatesNameVehicleInformationAndLogLevelAnswerDart() {
        grantBluetooth()
        assertEquals(BridgeStartCarConnectionErrorType.NONE, startError(a4aOnly()).type)
        // Each of these answers [null] while the A4A-only connection runs.
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "setToken", "jwt", byteArrayOf(1), byteArrayOf(2)))
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "deleteClientCertificates"))
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "requestVehicleInformation"))
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "setNativeConnectionLogLevel", BridgeNativeLogLevel.INFO))
        // The phone's Bluetooth name, as Robolectric's adapter gives it.
        assertEquals(listOf<Any?>("DefaultBluetoothDeviceName"), dart.call("CarConnectionManagerNativeApi", "getDeviceFriendlyName"))
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // With BLUETOOTH_CONNECT denied, the friendly name comes back null.
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "getDeviceFriendlyName"))
        assertEquals(listOf<Any?>(null), dart.call("CarConnectionManagerNativeApi", "stop"))
    }
}
