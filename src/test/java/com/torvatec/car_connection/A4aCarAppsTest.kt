package com.torvatec.car_connection

import android.Manifest
import android.app.job.JobWorkItem
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import com.fenmetix.R
import com.sysalio.connected.CarApplicationStore
import com.sysalio.connected.app.CarApplicationLauncher
import com.sysalio.connected.car.app.ApplicationManager
import com.sysalio.connected.car.app.ApplicationType
import com.sysalio.connected.core.services.application.CarApplicationUpdateService
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Other apps' car applications on the A4A stack: a second app on the phone registers through its
 * car SDK, and the application manager starts it on the next A4A session with the head unit
 * played as in the A4A chain test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [A4aCarAppsTest.KeptJobWork::class])
class A4aCarAppsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dart: CarDart

    /** The second app, as its car SDK sees its own context. */
    private val carApp = object : ContextWrapper(app) {
        override fun getPackageName() = CAR_APP
    }

    /** Android's job scheduler, which hands each enqueued work to its job service: the work kept. */
    @Implements(JobWorkItem::class)
    class KeptJobWork {
        @RealObject
        private lateinit var item: JobWorkItem

        @Implementation
        protected fun __constructor__(intent: Intent) {
            works += intent
            Shadow.invokeConstructor(JobWorkItem::class.java, item, ClassParameter.from(Intent::class.java, intent))
        }

        companion object {
            val works = CopyOnWriteArrayList<Intent>()
        }
    }

    @Before
    fun setUp() {
        CarDart.resetCarConnection()
        // The store of the car applications is the process's: each test's is a new process's.
        CarApplicationStore::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        CarApplicationStore.DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        KeptJobWork.works.clear()
        dart = CarDart()
        dart.listen("CarConnectionManagerFlutterApi", "sendVinAvailable", "sendConnectingToCarWiFi",
            "sendTokenRequired", "sendVehicleInformationReceived", "sendBluetoothHandshakeSuccess",
            "sendPairingAborted", "sendCarNetworkConnectionChanged", "sendConnectionChanged")
    }

    @After
    fun tearDown() {
        CarDart.resetCarConnection()
    }

    /** The second app registers its car application; Android runs the update job it leads to. */
    private fun registerCarApp() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = CAR_APP })
        ApplicationManager.INSTANCE.register(carApp, "$CAR_APP.CONNECT", "$CAR_APP.DISCONNECT",
            ApplicationType.INFORMATION, R.string.app_name, R.drawable.blue_dot)
        assertTrue(dart.awaitUntil(60_000) { KeptJobWork.works.isNotEmpty() })
        Robolectric.buildService(CarApplicationUpdateService::class.java).create().get().onHandleWork(KeptJobWork.works[0])
    }

    /** Dart starts A4A, the accessory attaches and the launcher runs the application manager. */
    private fun startA4aSession() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val config = BridgeCarConnectionConfiguration(null, A4AConfiguration(false), true, false,
            BridgeNotificationTranslations("bt", "bt text", "bt mgu", "bt mgu text", "wifi", "wifi text",
                "connected", "connected text"), BridgeBrand.BMW)
        assertEquals(BridgeStartCarConnectionErrorType.NONE,
            (dart.call("CarConnectionManagerNativeApi", "start", config)!![0] as BridgeStartCarConnectionError).type)
        app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED")
            .putExtra("EXTRA_BRAND", "BMW").putExtra("EXTRA_HOST", "127.0.0.1").putExtra("EXTRA_PORT", 4004)
            .putExtra("EXTRA_INSTANCE_ID", 7))
        launcher = Robolectric.buildService(CarApplicationLauncher::class.java, nextLauncherStart()).create()
        launcher.startCommand(0, 1)
    }

    private lateinit var launcher: org.robolectric.android.controller.ServiceController<CarApplicationLauncher>

    /** Android starting the launcher service: the intent it got next. */
    private fun nextLauncherStart(): Intent {
        var launch: Intent? = null
        dart.awaitUntil(60_000) {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == CarApplicationLauncher::class.java.name }
                ?.also { launch = it } != null
        }
        return launch!!
    }

    @Test
    fun aRegisteredCarAppIsStartedByTheApplicationManagerOnTheNextA4aSession() {
        val headUnit = A4aHeadUnit("tcp://127.0.0.1:4004",
            mapOf("hmi.type" to "BMW ID5", "hmi.version" to "PR_RRR_NBT_ID5_E0000_00_0000_00_1512"), emptyMap())
        try {
            // Before Dart has started A4A: the app is stored with its title and category, activated
            // and startable through this app's launcher.
            registerCarApp()
            val store = CarApplicationStore.getInstance(app)
            assertEquals(listOf(CAR_APP), store.appIds)
            assertEquals("Fenmetix", store.getAppInfoParser(CAR_APP).name)
            assertEquals("INFORMATION", store.getAppInfoParser(CAR_APP).applicationCategory)
            assertEquals("ACTIVATED", store.getAppStatus(CAR_APP))

            startA4aSession()
            val start = nextLauncherStart()
            assertEquals(CAR_APP, start.getStringExtra("EXTRA_APPLICATION_ID"))
            assertEquals("start", start.getStringExtra("EXTRA_COMMAND"))
            assertEquals(app.packageName, start.component!!.packageName)
        } finally {
            headUnit.stop()
        }
    }

    companion object {
        const val CAR_APP = "com.example.carapp"
    }
}
