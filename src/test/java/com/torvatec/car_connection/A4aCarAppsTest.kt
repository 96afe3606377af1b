package com.torvatec.car_connection

import android.Manifest
import android.app.job.JobWorkItem
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.Uri
import com.fenmetix.R
import com.sysalio.connected.CarApplicationStore
import com.sysalio.connected.app.CarApplicationLauncher
import com.sysalio.connected.car.app.ApplicationManager
import com.sysalio.connected.car.app.ApplicationListener
import com.sysalio.connected.car.app.ApplicationType
import com.sysalio.connected.car.ScreenListener
import com.sysalio.connected.car.filter.widget.OptionItem
import com.sysalio.connected.car.internal.SdkManager
import com.sysalio.connected.car.internal.filter.InternalFilterScreen
import com.sysalio.connected.car.internal.list.InternalBaseList
import com.sysalio.connected.car.internal.list.widget.InternalSingleLineTextItem
import com.sysalio.connected.car.internal.remoting.SyncBroadcaster
import com.sysalio.connected.car.internal.remoting.gen.CarSdkSender
import com.sysalio.connected.core.car.hmi.model.CheckableCarListAdapter
import com.sysalio.connected.core.car.remoting.CoreManagerProvider
import com.sysalio.connected.core.services.application.CarApplicationUpdateService
import com.sysalio.connected.internal.ui.RhmiActionSource
import com.sysalio.connected.internal.ui.RhmiParameterType
import com.sysalio.connected.ui.widget.CarLabel
import com.sysalio.connected.ui.widget.CarList
import de.torvatec.idrive.BMWRemoting
import de.torvatec.idrive.HmiMessages
import de.torvatec.idrive.RemotingTypes
import org.apache.etch.bindings.java.msg.Message
import org.apache.etch.bindings.java.transport.TransportMessage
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream

/**
 * Other apps' car applications on the A4A stack: a second app on the phone registers through its
 * car SDK, the application manager starts it on the next A4A session (the head unit played as in
 * the A4A chain test), and the core car app shows its screens on the head unit.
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
        KeptJobWork.works.clear()
        dart = CarDart()
        dart.listenToConnectionManager()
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

    /** Android starting the launcher service: the next intent it got (for [appId] if given). */
    private fun nextLauncherStart(appId: String? = null): Intent {
        var launch: Intent? = null
        dart.awaitUntil(60_000) {
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == CarApplicationLauncher::class.java.name &&
                (appId == null || it.getStringExtra("EXTRA_APPLICATION_ID") == appId) }?.also { launch = it } != null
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
            val start = nextLauncherStart(CAR_APP)
            assertEquals(CAR_APP, start.getStringExtra("EXTRA_APPLICATION_ID"))
            assertEquals("start", start.getStringExtra("EXTRA_COMMAND"))
            assertEquals(app.packageName, start.component!!.packageName)

            app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"))
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        } finally {
            headUnit.stop()
        }
    }

    /** The second app's assets provider: it serves its car application's assets. */
    class AssetsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "assets_provider"
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * The core car app running for the second app on the played head unit, the app connected
     * through its SDK: [appHeard] holds the core's calls as the app's process receives them
     * (method, its arguments).
     */
    private inner class CoreSession {
        val headUnit = A4aHeadUnit("tcp://127.0.0.1:4004",
            mapOf("hmi.type" to "BMW ID5", "hmi.version" to "PR_RRR_NBT_ID5_E0000_00_0000_00_1512"), emptyMap())
        val appHeard = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        private val appReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val extras = intent.extras
                appHeard += intent.action!!.substringAfter('#').substringBefore('(') to
                    (0 until (extras?.size() ?: 0)).map { extras!!.get("arg$it") }
            }
        }
        lateinit var description: Pair<Message, TransportMessage>
        var handle: Any? = null

        fun start() {
            Robolectric.setupContentProvider(AssetsProvider::class.java, "$CAR_APP.provider")
            registerCarApp()
            app.registerReceiver(appReceiver, IntentFilter().apply {
                CarSdkSender::class.java.declaredMethods.forEach { m ->
                    addAction("$CAR_APP#${m.name}(${m.parameterTypes.withIndex().joinToString(", ") { (i, t) -> "${t.typeName} arg$i" }})")
                }
            }, Context.RECEIVER_EXPORTED)
            startA4aSession()
            launcher.withIntent(nextLauncherStart(CAR_APP)).startCommand(0, 2)
            // The launcher runs the core car app for it: the head unit gets the RHMI description
            // of the core's screens.
            assertTrue(dart.awaitUntil(60_000) { headUnit.received.any { it.first.type() == RemotingTypes.MT_SET_AVAILABLE } })
            description = resource(BMWRemoting.RHMIResourceType.DESCRIPTION)
            handle = description.first.get(RemotingTypes.FIELD_HANDLE)
            ApplicationManager.INSTANCE.getApplication(carApp, object : ApplicationListener {
                override fun onCreate(application: com.sysalio.connected.car.app.Application) {}
                override fun onTerminate() {}
            })
        }

        /** The first resource of [type] (description, image database ...) that the head unit got. */
        fun resource(type: BMWRemoting.RHMIResourceType) = headUnit.received.first {
            it.first.type() == RemotingTypes.MT_SET_RESOURCE_DATA && it.first.get(RemotingTypes.FIELD_TYPE) == type }

        /** The head unit's HMI event [type] (VISIBLE 11, FOCUS 1, REQUESTDATA 2 ...) on [widget]. */
        fun hmiEvent(widget: Int, type: Int, vararg properties: Pair<RhmiParameterType, Any>) {
            headUnit.event(description, HmiMessages.RHMI_HMI_EVENT, HmiMessages.SESSION_ID to handle,
                HmiMessages.IDENT to CAR_APP, HmiMessages.EVENT_TYPE to type, HmiMessages.EVENT_VALUE to widget,
                HmiMessages.PROPERTIES to hashMapOf<Any, Any>(*properties.map { it.first.toByte() to it.second }.toTypedArray()))
        }

        /** The head unit shows the state [stateId]: it becomes visible and gets the focus. */
        fun show(stateId: Int) {
            hmiEvent(stateId, 11, RhmiParameterType.PARAM_VALUE to true)
            hmiEvent(stateId, 1, RhmiParameterType.PARAM_VALUE to true)
        }

        /** The head unit shows the state [stateId] once the core has set it as its action's target (model 300). */
        fun showTarget(stateId: Int) {
            assertTrue(dart.awaitUntil(60_000) { payload(300) == stateId })
            show(stateId)
        }

        /** The last value the head unit got for the model [id], or null. */
        fun payload(id: Int) = headUnit.received.lastOrNull { it.first.type() == RemotingTypes.MT_SET_PAYLOAD_OBJECT &&
            it.first.get(RemotingTypes.FIELD_PROPERTY) == id }?.first?.get(RemotingTypes.FIELD_PROPERTY_VALUE)

        /** The value of the model [id] once the head unit has one. */
        fun awaitPayload(id: Int): Any? {
            assertTrue(dart.awaitUntil(60_000) { payload(id) != null })
            return payload(id)
        }

        /**
         * The rows of the list [listId] in its model [modelId]: the list is invalidated, and the
         * head unit asks for its first [count] rows.
         */
        fun rows(listId: Int, modelId: Int, count: Int = 1): Array<Array<Any>> {
            assertTrue(dart.awaitUntil(60_000) { headUnit.received.any { it.first.type() == RemotingTypes.MT_SET_MAP_ENTRIES &&
                it.first.get(RemotingTypes.FIELD_ROW) == listId } })
            hmiEvent(listId, 2, RhmiParameterType.PARAM_VALUE to count, RhmiParameterType.HMIEVENT_PARAM_LISTINDEX to 0) // REQUESTDATA
            return (awaitPayload(modelId) as BMWRemoting.RHMIDataTable).data
        }

        /** The user triggers the action [actionId] on the head unit. */
        fun action(actionId: Int, vararg properties: Pair<RhmiParameterType, Any>) {
            headUnit.event(description, HmiMessages.RHMI_ACTION_EVENT, HmiMessages.SESSION_ID to handle,
                HmiMessages.IDENT to CAR_APP, HmiMessages.ACTION_ID to actionId, HmiMessages.PROPERTIES to hashMapOf<Any, Any>(
                    *properties.map { it.first.toByte() to it.second }.toTypedArray(),
                    RhmiParameterType.ACTION_PARAM_INVOKEDBY.toByte() to RhmiActionSource.COMPONENT_EVENT.ordinal.toByte()))
        }

        /** Whether the app hears [method] with [args] within a minute. */
        fun appHears(method: String, vararg args: Any?) = dart.awaitUntil(60_000) { appHeard.contains(method to args.toList()) }

        fun stop() {
            app.sendBroadcast(Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED"))
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            app.unregisterReceiver(appReceiver)
            headUnit.stop()
        }
    }

    /** Runs [test] on a started [CoreSession] and stops it. */
    private fun withCoreApp(test: CoreSession.() -> Unit) {
        val session = CoreSession()
        try {
            session.start()
            session.test()
        } finally {
            session.stop()
        }
    }

    @Test
    fun theRegisteredAppsScreenIsShownOnTheHeadUnitAndTalksToTheApp() = withCoreApp {
        assertTrue((description.first.get(RemotingTypes.FIELD_DATA) as ByteArray)
            .contentEquals(app.assets.open("carapplications/basecore/rhmi/ui_description.xml").readBytes()))

        // The app's entry in the car's menu opens its first list: the user picks the entry, the
        // core sets the list's state as the entry action's target and the head unit shows it, the
        // widgets having their ids; the app hears of it.
        SdkManager.INSTANCE.getSender().setTarget(CAR_APP, "L")
        ShadowLooper.idleMainLooper()
        action(301)
        showTarget(200)
        assertTrue(appHears("onCreate", "L"))
        val core = CoreManagerProvider.INSTANCE.getManager(CAR_APP)
        assertEquals(201, (core.getObject("L:0") as CarList).id)
        assertEquals(211, (core.getObject("L:0<name>") as CarLabel).id)

        // The app fills its first list: the list is invalidated, and the rows the head unit asks
        // for come in the list's model.
        InternalBaseList("L:0").setItems(arrayOf(InternalSingleLineTextItem(InternalBaseList("L:0"), 0).apply { line = "One" }))
        assertTrue(rows(201, 21).single().contains("One"))

        // The user clicks the row: the app hears it.
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        assertTrue(appHears("onClick", "L:0:0"))
    }

    @Test
    fun theAppsPopupAndErrorScreenOpenOnTheHeadUnit() = withCoreApp {
        show(200)
        assertTrue(appHears("onCreate", "L"))
        val sdk = SdkManager.INSTANCE.sender
        fun popupEvent(on: Boolean) = dart.awaitUntil(60_000) { headUnit.received.any { it.first.type() == RemotingTypes.MT_SET_INDEXED_MAP &&
            it.first.get(RemotingTypes.FIELD_COLUMN) == 2000 && (it.first.get(RemotingTypes.FIELD_INDEXED_MAP) as Map<*, *>)[0.toByte()] == on } }

        // The app opens its popup: the head unit gets the popup event and shows the popup; the
        // user picks its first action, the popup is closed and the app hears the action; the head
        // unit hides it.
        sdk.openPopup()
        assertTrue(popupEvent(true))
        show(2100)
        assertTrue(appHears("onCreate", "L/POP"))
        action(2001, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        assertTrue(appHears("onPopupActionClick", "L/POP:1:0") && popupEvent(false))
        hmiEvent(2100, 11, RhmiParameterType.PARAM_VALUE to false)
        assertTrue(appHears("onDestroy", "L/POP"))

        // A row the app targets at the error screen opens it; back on the list, the app's error
        // shows in the list's error text.
        sdk.setTarget("L:0:0", "E")
        ShadowLooper.idleMainLooper() // the core has the target before the click
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        showTarget(2200)
        assertTrue(appHears("onCreate", "L:0:0/E"))
        hmiEvent(2200, 11, RhmiParameterType.PARAM_VALUE to false)
        assertTrue(appHears("onDestroy", "L:0:0/E"))
        sdk.showError("Offline")
        assertTrue(dart.awaitUntil(60_000) { payload(37) == "Offline" })
    }

    @Test
    fun theSpellersShowTheAppsSuggestionsAndGiveItThePickedOneAndTheTypedText() = withCoreApp {
        show(200)
        assertTrue(appHears("onCreate", "L"))

        // Row 0 of the first list opens the search speller: the user types, the app's suggestions
        // reach the head unit and the user picks one.
        SdkManager.INSTANCE.getSender().setTarget("L:0:0", "Is")
        ShadowLooper.idleMainLooper() // the core has the target before the click
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        showTarget(3200)
        assertTrue(appHears("onCreate", "L:0:0/Is"))
        action(3003, RhmiParameterType.ACTION_PARAM_SPELLER_INPUT to "p")
        assertTrue(appHears("onInput", "L:0:0/Is", "p"))
        SdkManager.INSTANCE.getSender().setSuggestionList("L:0:0/Is", arrayOf("Paris", "Prague"))
        val suggestions = awaitPayload(3015) as BMWRemoting.RHMIDataTable
        assertEquals(listOf("Paris", "Prague"), suggestions.data.map { it.single() })
        action(3005, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        assertTrue(appHears("onSuggestionSelected", "L:0:0/Is", 1))

        // Back on the list, row 1 opens the free-text speller: the typed text comes back.
        hmiEvent(3200, 11, RhmiParameterType.PARAM_VALUE to false)
        SdkManager.INSTANCE.getSender().setTarget("L:0:1", "If")
        ShadowLooper.idleMainLooper()
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        showTarget(3100)
        assertTrue(appHears("onCreate", "L:0:1/If"))
        action(3001, RhmiParameterType.ACTION_PARAM_SPELLER_INPUT to "o")
        action(3001, RhmiParameterType.ACTION_PARAM_SPELLER_INPUT to "k")
        action(3002)
        assertTrue(appHears("onInputResult", "L:0:1/If", "ok"))
    }

    @Test
    fun theAppsFilterOptionsAndBigImageReachTheHeadUnitAndItsClicksTheApp() = withCoreApp {
        // The app sets its first list's rows 0 and 1 to open its filter and big image screens.
        show(200)
        assertTrue(appHears("onCreate", "L"))
        SdkManager.INSTANCE.sender.setTarget("L:0:0", "Fo")
        SdkManager.INSTANCE.sender.setTarget("L:0:1", "Ba")
        ShadowLooper.idleMainLooper()

        // Row 0 opens the filter screen: the app's options fill its list on the head unit, and the
        // option the user picks reaches the app.
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        assertTrue(appHears("onClick", "L:0:0"))
        showTarget(4100)
        assertTrue(appHears("onCreate", "L:0:0/Fo"))
        InternalFilterScreen(null, object : ScreenListener {}).setOptions(arrayOf(OptionItem("Near", false), OptionItem("Open", true)))
        val options = rows(4102, 4012, 2)
        assertTrue(options[0].contains("Near") && options[1].contains("Open"))
        val optionsList = CoreManagerProvider.INSTANCE.getManager(CAR_APP).getObject("L:0:0/Fo\$4102") as CarList
        assertEquals(1, (optionsList.adapter as CheckableCarListAdapter<*>).checkedItemIndex)
        // The checked option's row carries the core's checkmark, an image of the image database
        // that the head unit got from the core's assets.
        assertEquals(listOf(0, 150), options.map { (it[0] as BMWRemoting.RHMIResourceIdentifier).id })
        val imageDb = resource(BMWRemoting.RHMIResourceType.IMAGEDB).first.get(RemotingTypes.FIELD_DATA) as ByteArray
        assertEquals("150.png", ZipInputStream(imageDb.inputStream()).nextEntry!!.name)
        action(4001, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        assertTrue(dart.awaitUntil(60_000) { appHeard.any { it.first == "onOptionsSelected" &&
            it.second[0] == "L:0:0/Fo\$4102" && (it.second[1] as IntArray).contentEquals(intArrayOf(1)) } })

        // Back on the list, row 1 opens the big image screen: the app's image reaches the head
        // unit, and a click on the screen's list reaches the app.
        hmiEvent(4100, 11, RhmiParameterType.PARAM_VALUE to false)
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        assertTrue(appHears("onClick", "L:0:1"))
        showTarget(4200)
        assertTrue(appHears("onCreate", "L:0:1/Ba"))
        SdkManager.INSTANCE.sender.setImage("L:0:1/Ba\$29", byteArrayOf(1, 2, 3))
        assertTrue((awaitPayload(4021) as BMWRemoting.RHMIResourceData).data.contentEquals(byteArrayOf(1, 2, 3)))
        action(4003, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        assertTrue(appHears("onClick", "L:0:1/Ba\$28:0"))
    }

    @Test
    fun theAppTakesTheCheckmarkOffARowOfItsList() = withCoreApp {
        // The app fills its first list and checks its row, then takes the checkmark off again.
        show(200)
        assertTrue(appHears("onCreate", "L"))
        InternalBaseList("L:0").setItems(arrayOf(InternalSingleLineTextItem(InternalBaseList("L:0"), 0).apply { line = "One" }))
        val list = CoreManagerProvider.INSTANCE.getManager(CAR_APP).getObject("L:0") as CarList
        fun checked() = (list.adapter as CheckableCarListAdapter<*>?)?.checkedItemIndex
        SdkManager.INSTANCE.sender.setCheckmark("L:0:0", true)
        assertTrue(dart.awaitUntil(60_000) { checked() == 0 })
        SdkManager.INSTANCE.sender.setCheckmark("L:0:0", false)
        assertTrue(dart.awaitUntil(60_000) { checked() == -1 })
    }

    @Test
    fun theRegisteredAppsPlayerShowsItsPlaylistAndAPickedRowReachesTheApp() = withCoreApp {
        // The app sets a row of its first list to open its player, and the user picks that row.
        show(200)
        assertTrue(appHears("onCreate", "L"))
        SdkManager.INSTANCE.sender.setTarget("L:0:0", "P")
        assertTrue(dart.awaitUntil(60_000) { CoreManagerProvider.INSTANCE.getManager(CAR_APP).getTargetIdent("L:0:0") == "P" })
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        showTarget(7000)
        assertTrue(appHears("onCreate", "L:0:0/P"))

        // The app sends what plays and its playlist: both reach the head unit in the player's models.
        SdkManager.INSTANCE.sender.setMultimediaInfo("Artist", "Album", "Title")
        SdkManager.INSTANCE.sender.setPlaylist(arrayOf("One", "Two"), arrayOf("A1", "A2"), arrayOf("B1", "B2"), 0)
        val playlist = awaitPayload(7060) as BMWRemoting.RHMIDataTable
        assertEquals(listOf("Artist", "Album", "Title"), listOf(payload(7041), payload(7043), payload(7049)))
        assertTrue(playlist.data[1].contains("Two"))

        // The user picks the playlist's second row: the app hears it.
        action(7025, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        assertTrue(appHears("onPlaylistClick", 1))

        // The app's next playlist plays its third row, and the user picks the first: the head unit
        // gets the third row unmarked, then the first marked (column 5).
        SdkManager.INSTANCE.sender.setPlaylist(arrayOf("One", "Two", "Three"), arrayOf("A1", "A2", "A3"), arrayOf("B1", "B2", "B3"), 2)
        assertTrue(dart.awaitUntil(60_000) { (payload(7060) as BMWRemoting.RHMIDataTable).data.size == 3 })
        val sent = headUnit.received.size
        action(7025, RhmiParameterType.ACTION_PARAM_LISTINDEX to 0)
        fun rowSent(row: Int, marked: Int) = headUnit.received.drop(sent).any { it.first.type() == RemotingTypes.MT_SET_PAYLOAD_OBJECT &&
            it.first.get(RemotingTypes.FIELD_PROPERTY) == 7060 && (it.first.get(RemotingTypes.FIELD_PROPERTY_VALUE) as BMWRemoting.RHMIDataTable)
                .data.any { line -> line[0] == row && line[5] == marked } }
        assertTrue(dart.awaitUntil(60_000) { rowSent(0, 1) })
        assertTrue(rowSent(2, 0))
    }

    @Test
    fun aListRowOpensTheAppsDetailScreenAndAnotherRowASecondList() = withCoreApp {
        show(200)
        assertTrue(appHears("onCreate", "L"))

        // A row whose target is the detail screen opens it; the head unit gets its header and
        // body text as the app sets them.
        SdkManager.INSTANCE.getSender().setTarget("L:0:1", "D:0")
        ShadowLooper.idleMainLooper()
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 1)
        showTarget(800)
        assertTrue(appHears("onCreate", "L:0:1/D"))
        for ((list, model, text) in listOf(Triple(143, 821, "Header"), Triple(813, 823, "Body"))) {
            val rows = InternalBaseList("L:0:1/D$$list")
            rows.setItems(arrayOf(InternalSingleLineTextItem(rows, 0).apply { line = text }))
            assertTrue(rows(list, model).single().contains(text))
        }

        // Back on the list, a row whose target is a list opens the next unused list screen.
        hmiEvent(800, 11, RhmiParameterType.PARAM_VALUE to false)
        SdkManager.INSTANCE.getSender().setTarget("L:0:2", "L/L")
        ShadowLooper.idleMainLooper()
        action(351, RhmiParameterType.ACTION_PARAM_LISTINDEX to 2)
        showTarget(400)
        assertTrue(appHears("onCreate", "L:0:2/L"))
    }

    @Test
    fun theCarSdkTakesItsSessionAnswerOnlyFromHoldersOfTheA4aPermission() {
        val watcher = SyncBroadcaster(app, "cdsbaseapp", "watcher")
        assertEquals(listOf("com.sysalio.connected.permission.A4A"), shadowOf(app).registeredReceivers
            .filter { it.intentFilter.hasAction("ACTION_SYNC_BROADCASTER_RESPONSEcdsbaseapp") }.map { it.broadcastPermission })

        // The A4A core, in this app, which holds the permission, answers with the session.
        app.sendBroadcast(Intent("ACTION_SYNC_BROADCASTER_RESPONSEcdsbaseapp").putExtra("EXTRA_SYNC_BROADCASTER_IDENT", "watcher")
            .putExtra("EXTRA_SYNC_BROADCASTER_RESPONSE_STRING", "success").putExtra("EXTRA_SYNC_BROADCASTER_SESSION_ID", "7"))
        ShadowLooper.idleMainLooper()
        assertEquals("7", watcher.sessionId)
    }

    companion object {
        const val CAR_APP = "com.example.carapp"
    }
}
