/*
 * Tests the entry points that other A4A apps and the car reach once CarDart has started the car
 * connection: the security service, the USB accessory's state answers, the transport switch and
 * the car application query. Before each test, startA4a resets the connection, clears the recorded
 * certificate containers and starts A4A, so no test sees another's state. carAttached broadcasts
 * the attached accessory and returns the launcher start that bindSecurityService follows to the
 * service. usbCar stands in for the car behind a named pipe, and queryCarApplications sends a
 * query and returns the answer for cdsbaseapp.
 */
package com.torvatec.car_connection

import android.Manifest
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.sysalio.connected.app.CarApplicationLauncher
import com.sysalio.connected.core.security.SecurityModule
import com.sysalio.connected.core.services.accessory.BtService
import com.sysalio.connected.core.services.accessory.UsbService
import com.sysalio.connected.core.services.accessory.bcl.packet.Command
import com.sysalio.connected.core.services.accessory.bcl.packet.Packet
import com.sysalio.connected.core.services.security.CarSecurityService
import com.sysalio.connected.internal.security.ICarSecurityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The A4A stack's entry points that other A4A apps and the system call, after Dart has started
 * A4A: the security service named to the car applications, the USB accessory's answer to a
 * query, and the answer to a car application query.
 */
@RunWith(RobolectricTestRunner::class)
// The security module's native library is not here: with its package instrumented (every run's
// robolectric.properties), Robolectric answers its native calls with 0 or null (no certificate, no
// signature); SecurityModuleCalls records the certificate containers the service hands it.
@Config(shadows = [A4aServicesTest.SecurityModuleCalls::class])
class A4aServicesTest {
    /**
     * The Robolectric application of the current test; broadcasts, started services and registered
     * receivers are all inspected through its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in startA4a before every test; the USB test also uses its awaitUntil to poll for
     * results.
     */
    private lateinit var dart: CarDart

    /**
     * Replaces SecurityModule's static entry point so that the certificate container handed to it
     * can be checked instead of verified.
     */
    @Implements(SecurityModule::class)
    class SecurityModuleCalls {
        companion object {
            /**
             * Static, so it outlives each test and must be cleared in startA4a; the thread-safe
             * list lets the test read what the service added.
             */
            val containers = CopyOnWriteArrayList<ByteArray>()

            /**
             * Robolectric matches shadow methods by signature, so the static Java method needs a
             * static shadow.
             */
            @JvmStatic
            @Implementation
            fun addAndVerifyCertificateFromPackage(contextHandle: Int, certificateContainer: ByteArray) {
                containers += certificateContainer
            }
        }
    }

    @Before
    fun startA4a() {
        // Clears any connection left by an earlier test before a new one is started.
        CarDart.resetCarConnection()
        // The first security test uses single(), which needs exactly this test's container in the
        // list.
        SecurityModuleCalls.containers.clear()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        dart = CarDart()
        val reply = dart.call("CarConnectionManagerNativeApi", "start", BridgeCarConnectionConfiguration(null, A4AConfiguration(false),
            true, false, BridgeNotificationTranslations("a", "b", "c", "d", "e", "f", "g", "h"), BridgeBrand.BMW))
        // Every test depends on a start without error; the reply's first element carries the error
        // type.
        assertEquals(BridgeStartCarConnectionErrorType.NONE, (reply!![0] as BridgeStartCarConnectionError).type)
    }

    @After
    fun tearDown() {
        CarDart.resetCarConnection()
    }

    /** A car application binding the security service that its start names, as Android binds it. */
    private fun bindSecurityService(launch: Intent): ICarSecurityService {
        // The service action and the target package come from the launch intent's extras, as a car
        // application would read them.
        val intent = Intent(launch.getStringExtra("security_service")).setPackage(launch.getStringExtra("EXTRA_APPLICATION_PKG_NAME"))
        // Null when the manifest declares no matching service, so the !! fails the test there.
        val declared = app.packageManager.resolveService(intent, 0)!!.serviceInfo
        assertEquals(CarSecurityService::class.java.name, declared.name)
        assertTrue(declared.exported)
        // The class is loaded by the name the manifest declares, so the service under test is the
        // one Android would bind.
        val service = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service::class.java), intent).create().get()
        // Calls go through the AIDL proxy and its transactions rather than straight to the service
        // object.
        return ICarSecurityService.Stub.Proxy(service.onBind(intent))
    }

    /** The car's accessory attached: the A4A handler starts the application manager, naming the security service. */
    private fun carAttached(): Intent {
        // Host, port and instance id are passed as the accessory's extras.
        app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED")
            .putExtra("EXTRA_BRAND", "BMW").putExtra("EXTRA_HOST", "127.0.0.1").putExtra("EXTRA_PORT", 4004)
            .putExtra("EXTRA_INSTANCE_ID", 7))
        var launch: Intent? = null
        // nextStartedService removes each started service from the queue it reads, so starts of
        // other classes are consumed and skipped until the launcher's start is found.
        dart.awaitUntil {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == CarApplicationLauncher::class.java.name }
                ?.also { launch = it } != null
        }
        // If the wait ends with no launcher start, launch is still null and this throws.
        return launch!!
    }

    @Test
    fun theSecurityServiceNamedToTheCarApplicationsBindsAndAnswers() {
        val security = bindSecurityService(carAttached())

        // The CDS base application, in this app, establishes its context: its certificate
        // container (carapplications/cdsbaseapp/cdsbaseapp.p7b) goes to the security module.
        val context = security.createSecurityContext(app.packageName, "cdsbaseapp")
        // Exactly one container reached the module; single() fails on none or several.
        val certificates = CertificateFactory.getInstance("X.509")
            .generateCertificates(ByteArrayInputStream(SecurityModuleCalls.containers.single()))
        assertEquals("CN=a4a_app_cdsbaseapp", (certificates.single() as X509Certificate).subjectX500Principal.name)
        // Succeeds while the context exists.
        security.getCertificates(context)

        security.destroySecurityContext(context)
        // After it is destroyed, the same context handle is refused with this message.
        assertEquals("Security Context has not been established.",
            assertThrows(SecurityException::class.java) { security.getCertificates(context) }.message)
    }

    @Test
    fun anotherAppGetsNoSecurityContextInThisAppsName() {
        val security = bindSecurityService(carAttached())
        // Uid 10123 is mapped to another package.
        shadowOf(app.packageManager).setPackagesForUid(10123, "com.example.a4aapp")
        // Binder calls now look as if they came from that uid.
        ShadowBinder.setCallingUid(10123)

        // A caller may not create a context in this app's package name.
        assertThrows(SecurityException::class.java) { security.createSecurityContext(app.packageName, "cdsbaseapp") }
        // The refusal comes before any certificate container reaches the module.
        assertTrue(SecurityModuleCalls.containers.isEmpty())
    }

    /**
     * The car at the USB accessory, as Robolectric opens it (a pipe here): it holds the car's
     * handshake answer with [instanceId], then hands the phone's packets back, its KNOCKs as the
     * car's echoes, so the session stays up until the test breaks the stream.
     */
    private fun usbCar(instanceId: Short): RandomAccessFile {
        val accessory = UsbAccessory("BMW", "BMW", "A4A", "1", "", "1")
        // The accessory is attached and already permitted, so UsbService can open it without a
        // permission prompt.
        shadowOf(app.getSystemService(UsbManager::class.java)).apply { setAttachedUsbAccessory(accessory); grantPermission(accessory) }
        val pipe = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(), "usb-accessory-file")
        // Needs a host with mkfifo; an exit status of 0 means the pipe was made.
        assertEquals(0, ProcessBuilder("mkfifo", pipe.path).start().waitFor())
        // Eight bytes, big-endian as ByteBuffer writes by default: two shorts, the second being
        // instanceId, then an int.
        val info = ByteBuffer.allocate(8).putShort(3).putShort(instanceId).putInt(16384).array()
        // The handshake is written before the service opens the accessory, so it is the first
        // thing the service reads.
        return RandomAccessFile(pipe, "rw").apply { write(Packet.encode(Command.HANDSHAKE, 0, 0, info.size.toShort(), info)) }
    }

    @Test
    fun aUsbAccessoryQueryIsAnsweredWhileTheCarIsAttached() {
        // 0x0A is 10, the instance id the query answer must carry.
        val car = usbCar(0x0A)
        val heard = CopyOnWriteArrayList<Intent>()
        // Hears both the attached broadcast and the answers to queries.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                heard += intent
            }
        }, IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED").apply {
            addAction("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO")
        }, Context.RECEIVER_EXPORTED)
        // Started with flags 0 and start id 1.
        val usb = Robolectric.buildService(UsbService::class.java, Intent()).create().startCommand(0, 1)
        try {
            // The query is sent only once the attached broadcast has arrived.
            assertTrue(dart.awaitUntil { heard.any { it.action!!.endsWith("ATTACHED") } })

            // An activity of an A4A app asks for the accessory's state.
            heard.clear()
            app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"))
            assertTrue(dart.awaitUntil { heard.isNotEmpty() })
            // Exactly one answer: state ATTACHED with instance 10; the default -1 shows a missing
            // extra.
            assertEquals(listOf("ATTACHED" to 0x0A.toShort()),
                heard.map { it.getStringExtra("EXTRA_STATE") to it.getShortExtra("EXTRA_INSTANCE_ID", -1) })

            // The car's stream breaks: the service stops answering.
            car.write(ByteBuffer.allocate(Packet.HDR_SIZE).putShort(6).putShort(0).putShort(0).putShort(-1).array())
            // Once the stream breaks, the receiver for queries is unregistered.
            assertTrue(dart.awaitUntil {
                shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY") }
            })
        } finally {
            // The finally block closes the pipe and destroys the service even when an assertion
            // fails.
            car.close()
            usb.destroy()
        }
    }

    @Test
    fun theAccessoryServicesTakeATransportSwitchOnlyFromHoldersOfTheA4aPermission() {
        val transportSwitch = "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH"
        fun detachedReceivers() = shadowOf(app).registeredReceivers
            .count { it.intentFilter.hasAction("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED") }
        val bt = Robolectric.buildService(BtService::class.java).create()
        val usb = Robolectric.buildService(UsbService::class.java, Intent()).create()
        try {
            // Both services register for the switch, each protected by the A4A permission.
            assertEquals(listOf("com.sysalio.connected.permission.A4A", "com.sysalio.connected.permission.A4A"),
                shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(transportSwitch) }.map { it.broadcastPermission })

            // This app, which holds the permission, switches to Bluetooth: the USB service waits for the detach.
            val before = detachedReceivers()
            app.sendBroadcast(Intent(transportSwitch).putExtra("EXTRA_TRANSPORT", "BT"))
            // Delivers the pending broadcast on the main looper before counting.
            ShadowLooper.idleMainLooper()
            // The USB service registers one more receiver for the detach.
            assertEquals(before + 1, detachedReceivers())
        } finally {
            usb.destroy()
            bt.destroy()
        }
    }

    /**
     * Each known app is passed as an application id, optionally followed by ":" and its hash.
     */
    private fun queryCarApplications(vararg knownApps: String): Intent {
        app.sendBroadcast(Intent("com.sysalio.connected.app.ACTION_CAR_APPLICATION_QUERY")
            .putExtra("EXTRA_REQUESTED_BRAND", "BMW").putExtra("EXTRA_REQUESTED_APP_TYPE", "UNKNOWN")
            .putExtra("EXTRA_KNOWN_APPS", arrayOf(*knownApps)).putExtra("EXTRA_QUERY_REQUESTOR_PKG_NAME", "com.example.a4aapp"))
        // Delivers the query synchronously so the answer is already recorded.
        ShadowLooper.idleMainLooper()
        // broadcastIntents accumulates within a test, so last picks the answer to this query when
        // a test queries twice.
        return shadowOf(app).broadcastIntents.last { it.action == "ACTION_UPDATE_SERVICE" && it.getStringExtra("EXTRA_APPLICATION_ID") == "cdsbaseapp" }
    }

    @Test
    fun anotherA4aAppsQueryIsAnsweredWithTheCarApplicationsTitleHashAndLauncher() {
        val answer = queryCarApplications()
        // The answer is addressed to the requesting package.
        assertEquals("com.example.a4aapp", answer.`package`)
        val title = answer.getStringExtra("EXTRA_APPLICATION_INFO")!!
        assertEquals("Car Connection", org.json.JSONObject(title).getString("name"))
        // The hash is the lowercase hex of the MD5 of the title's bytes: 16 bytes give 32
        // characters, and a byte of -1 formats as "ff".
        assertEquals(MessageDigest.getInstance("MD5").digest(title.toByteArray()).joinToString("") { "%02x".format(it) },
            answer.getStringExtra("EXTRA_APPLICATION_HASHVALUE"))
        for (icon in listOf("EXTRA_APPLICATION_APP_ICON", "EXTRA_APPLICATION_RHMI_APP_ICON")) {
            // Both icons decode to images 48 pixels wide.
            assertEquals(48, BitmapFactory.decodeByteArray(answer.getByteArrayExtra(icon), 0, answer.getByteArrayExtra(icon)!!.size).width)
        }

        // The requestor launches the car application through the named action in this app.
        val launcher = app.packageManager.resolveService(Intent(answer.getStringExtra("EXTRA_APPLICATION_LAUNCH_ACTION"))
            .setPackage(answer.getStringExtra("EXTRA_APPLICATION_PKG_NAME")), 0)!!.serviceInfo
        assertEquals(CarApplicationLauncher::class.java.name, launcher.name)
        // The launcher must be exported for another app to start it.
        assertTrue(launcher.exported)
    }

    @Test
    fun aRequestorThatKnowsTheCarApplicationsHashGetsItsAnswerWithoutIcons() {
        val hash = queryCarApplications().getStringExtra("EXTRA_APPLICATION_HASHVALUE")
        // The known entry carries the hash from the first answer.
        val answer = queryCarApplications("cdsbaseapp:$hash")
        assertEquals(hash, answer.getStringExtra("EXTRA_APPLICATION_HASHVALUE"))
        // A matching hash means the icons are left out.
        assertNull(answer.getByteArrayExtra("EXTRA_APPLICATION_APP_ICON"))
        assertNull(answer.getByteArrayExtra("EXTRA_APPLICATION_RHMI_APP_ICON"))
    }

    @Test
    fun aRequestorThatKnowsTheCarApplicationWithoutItsHashGetsTheWholeAnswer() {
        val answer = queryCarApplications("cdsbaseapp")
        // An id without a hash gets the same hash as an unknown requestor.
        assertEquals(queryCarApplications().getStringExtra("EXTRA_APPLICATION_HASHVALUE"), answer.getStringExtra("EXTRA_APPLICATION_HASHVALUE"))
        // It also gets the icons.
        assertTrue(answer.getByteArrayExtra("EXTRA_APPLICATION_APP_ICON")!!.isNotEmpty())
    }
}
