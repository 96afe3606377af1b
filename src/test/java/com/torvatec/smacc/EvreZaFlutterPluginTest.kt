/*
 * Runs the digital key and keyless entry plugins inside a Robolectric FlutterEngine built by
 * RegisteredEngine, and talks to them over Pigeon channels as Dart would. startEngine sets
 * Build.MANUFACTURER first, because the phone maker decides which wallet client answers. call
 * sends an encoded message and runs the main looper until a reply arrives. listen records what a
 * plugin sends back to Dart. attach hands the plugins an activity binding whose result listeners
 * are kept in resultListeners. Other tests build the key clients, the keyless entry listener and
 * the action performer directly, with Proxy-built implementations of the key service interfaces.
 */
package com.torvatec.smacc

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import app.evreza.EvreZaEventManager
import com.torvatec.cn.evreza.client.rke.XiaomiRemoteKeylessEntryClient
import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework
import com.miui.tsmclient.evreza.ccc.api.EvreZaClient
import com.miui.tsmclient.evreza.ccc.api.EvreZaData
import com.miui.tsmclient.evreza.ccc.api.ResultCallback
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback
import java.lang.reflect.Proxy
import android.os.Build
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.torvatec.evreza.EvreZaMessageCodec as NfcCodec
import com.torvatec.evreza.EvreZaSetupCardDiscoveryResponse
import com.torvatec.evreza.NfcError
import com.torvatec.evreza.key.Environment
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaMessageCodec
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingStartMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaSigningError
import com.torvatec.evreza.key.EvreZaSigningInput
import com.torvatec.evreza.key.EvreZaSigningResponse
import com.torvatec.evreza.key.NfcReaderGraphicsIdentifier
import com.torvatec.evreza.key.RequiredOSVersionMessage
import com.torvatec.evreza.rke.PgnRkeErrorType
import com.torvatec.evreza.rke.PgnRkeMessageCodec
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import com.torvatec.evreza.rke.PgnRkeSupportInfo
import com.torvatec.smacc.gms.rke.GmsRemoteKeylessEntryActionPerformer
import com.torvatec.smacc.implementation.BmwRemoteKeylessEntryListener
import io.flutter.embedding.engine.EnginePluginRegistry
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.RegisteredEngine
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Owns the lifecycle handed to plugins in attach. Each read of lifecycle builds a new
 * LifecycleRegistry, and createUnsafe skips the main-thread checks a normal registry makes.
 */
private object ProcessLifecycleOwnerStandIn : LifecycleOwner {
    override val lifecycle get() = LifecycleRegistry.createUnsafe(this)
}

/** Plays Dart against the digital key plugin as GeneratedPluginRegistrant adds it to the engine. */
@RunWith(RobolectricTestRunner::class)
class EvreZaFlutterPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Filled and emptied by the binding in attach. The activity result test picks the plugin out
     * of this list.
     */
    private val resultListeners = CopyOnWriteArrayList<PluginRegistry.ActivityResultListener>()

    private fun startEngine(maker: String): FlutterEngine {
        // MANUFACTURER is a static final field of Build, so it is set by reflection, before the
        // engine is built so the plugins created with it see this test's maker. The value stays
        // set until the next test changes it.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", maker)
        return RegisteredEngine().engine
    }

    /**
     * Attaches the plugins to the activity through the engine's plugin registry. The binding keeps
     * only activity result listeners; permission, new-intent and user-leave-hint listeners are
     * dropped.
     */
    private fun attach(engine: FlutterEngine, activity: Activity) {
        (engine.plugins as EnginePluginRegistry).attachToActivity(object : ActivityPluginBinding {
            override fun getActivity() = activity
            // The registry is wrapped in HiddenLifecycleReference, the form Flutter's plugin
            // lifecycle adapter unwraps from getLifecycle.
            override fun getLifecycle(): Any = HiddenLifecycleReference(LifecycleRegistry.createUnsafe(ProcessLifecycleOwnerStandIn))
            override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) { resultListeners += listener }
            override fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) { resultListeners -= listener }
            override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {}
            override fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {}
            override fun addOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {}
            override fun removeOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {}
        })
    }

    /**
     * Polls the condition and fails with IllegalStateException once 60 seconds have passed.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "No answer from the plugin" }
            // Under Robolectric, work queued for the main thread, such as broadcast receivers and
            // posted replies, only runs when the main looper is idled. So it is idled on every
            // poll, with a 10 ms sleep for background threads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Sends a Pigeon call as Dart does and returns the decoded reply. */
    private fun call(engine: FlutterEngine, api: String, codec: MessageCodec<Any?>, vararg args: Any?): List<*> {
        val reply = AtomicReference<Any?>()
        // Channel names are dev.flutter.pigeon.smacc. followed by the api and method. A call with
        // no arguments sends a null message; otherwise the arguments go as one list.
        engine.dartExecutor.send("dev.flutter.pigeon.smacc.$api", codec.encodeMessage(if (args.isEmpty()) null else args.toList())) {
            // A reply that decodes to null is stored as Unit so the wait ends. The cast to List
            // below then fails the test for that reply.
            reply.set(codec.decodeMessage(it) ?: Unit)
        }
        awaitUntil { reply.get() != null }
        return reply.get() as List<*>
    }

    /** Records what the plugin sends to Dart on a channel. */
    private fun listen(engine: FlutterEngine, api: String, codec: MessageCodec<Any?>): MutableList<Any?> {
        val received = CopyOnWriteArrayList<Any?>()
        engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.smacc.$api") { message, reply ->
            received += codec.decodeMessage(message)
            // Answers each message with a one-element list holding null, the reply shape of a
            // Pigeon call that returns nothing.
            reply.reply(codec.encodeMessage(listOf(null)))
        }
        return received
    }

    @Test
    fun walletHostApiAnswersAsAPhoneWithoutADigitalKeyWallet() {
        val engine = startEngine("unknown")
        val wallet = "NativeEvreZaHostApi"
        // Each successful return comes wrapped in a one-element list, so an empty key list arrives
        // as a list that holds an empty list.
        assertEquals(listOf(emptyList<Any?>()), call(engine, "$wallet.getAllDigitalKeys", EvreZaMessageCodec))
        // With the maker unknown, no wallet client is present, so firmware support reads as
        // digital key creation not supported.
        assertEquals(listOf(EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED), call(engine, "$wallet.firmwareSupport", EvreZaMessageCodec, EvreZaAppBrand.BMW))
        assertEquals(listOf(false), call(engine, "$wallet.phoneSupportsNfc", EvreZaMessageCodec))
        assertEquals(
            listOf(EvreZaSigningResponse(error = EvreZaSigningError.DIGITAL_KEY_NOT_FOUND)),
            call(engine, "$wallet.sign", EvreZaMessageCodec, EvreZaSigningInput("key", byteArrayOf(1))),
        )
        assertEquals(listOf(true), call(engine, "$wallet.isOSVersionAtLeast", EvreZaMessageCodec, RequiredOSVersionMessage(26, null, null)))
        // Pairing needs the host activity; without one it ends as an unknown pairing error.
        val pairing = EvreZaPairingStartMessage("1234", true, NfcReaderGraphicsIdentifier("0123456789AB", true), EvreZaAppBrand.MINI)
        // The pairing failure comes back as a normal one-element reply holding an info message,
        // not as a Pigeon error reply.
        assertEquals(
            listOf(EvreZaPairingInfoMessage(pairingError = EvreZaPairingError.UNKNOWN_PAIRING_ERROR)),
            call(engine, "$wallet.startPairing", EvreZaMessageCodec, pairing),
        )
    }

    @Test
    fun pairingResultsAreClaimedOnlyOnCnMakersForRequestCodeZero() {
        // Built and set up before attach, so the plugin is registered as a result listener on a
        // real activity.
        val engine = startEngine("vivo")
        attach(engine, Robolectric.buildActivity(Activity::class.java).setup().get())
        // single fails unless exactly one attached result listener is the plugin.
        val plugin = resultListeners.single { it is EvreZaFlutterPlugin }
        // Result code 21015 and an empty Intent are passed unchanged in all three calls, so only
        // the request code and the maker differ between them.
        assertTrue(plugin.onActivityResult(0, 21015, Intent()))
        assertFalse(plugin.onActivityResult(1, 21015, Intent()))
        // Changed after attaching, so the last call checks that the maker is read when each result
        // arrives, not kept from setup.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Google")
        assertFalse(plugin.onActivityResult(0, 21015, Intent()))
    }

    @Test
    fun googleKeyStatusBroadcastReachesFlutterWhileTheActivityIsResumed() {
        val engine = startEngine("unknown")
        // The handler is in place before the activity exists, so any update the plugin sends later
        // is recorded.
        val updates = listen(engine, "EvreZaFlutterApi.onDigitalKeysUpdated", EvreZaMessageCodec)
        val activity = Robolectric.buildActivity(Activity::class.java).create().start()
        attach(engine, activity.get())
        // Resumed only after attach, so the plugin sees this resume as an attached listener.
        activity.resume()
        context.sendBroadcast(Intent("com.google.android.gms.dck.action.DIGITAL_KEY_STATUS_CHANGED").setPackage(context.packageName))
        awaitUntil { updates.isNotEmpty() }
        // After pause, a second status broadcast must add nothing. The main looper is idled once
        // so that any receiver still registered would have run, and the count stays at the one
        // update from before the pause.
        activity.pause()
        context.sendBroadcast(Intent("com.torvatec.smacc.EvreZaStatusChanged").setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, updates.size)
    }

    @Test
    fun rkeHostApiReportsSupportAndSendsSessionErrorsToFlutter() {
        val engine = startEngine("unknown")
        val rke = "NativeRemoteKeylessHostApi"
        // Android 12 or newer, but no phone maker RKE service; no vivo framework to be too old.
        assertEquals(listOf(PgnRkeSupportInfo(true, false, false, true)), call(engine, "$rke.checkRkeSupport", PgnRkeMessageCodec))
        val started = listen(engine, "FlutterRemoteKeylessEntryApi.sendStartSessionResponse", PgnRkeMessageCodec)
        val active = listen(engine, "FlutterRemoteKeylessEntryApi.sendActiveSessionUpdated", PgnRkeMessageCodec)
        // startSession returns at once with an empty reply; its outcome arrives later on the two
        // Flutter channels recorded above.
        assertEquals(listOf(null), call(engine, "$rke.startSession", PgnRkeMessageCodec, 7L))
        awaitUntil { started.isNotEmpty() && active.isNotEmpty() }
        // A message to Dart is a list of arguments, so the response is the single element of the
        // single recorded message.
        val response = (started.single() as List<*>).single() as PgnRkeSuccessResponse
        assertEquals(7L, response.executionId)
        // No active vehicle was set, so the start for execution 7 fails with NO_ACTIVE_VEHICLE,
        // and the session is reported as not active.
        assertEquals(PgnRkeErrorType.NO_ACTIVE_VEHICLE, response.rkeError.errorType)
        assertEquals(listOf(false), active.single())
    }

    @Test
    fun rkeHostApiAnswersOnCnMakersWithoutTheirKeyService() {
        val rke = "NativeRemoteKeylessHostApi"
        // Each maker gets its own engine. The maker is also the assertion message, so a failure
        // names it.
        for (maker in listOf("OPPO", "vivo", "Xiaomi")) {
            val engine = startEngine(maker)
            val support = call(engine, "$rke.checkRkeSupport", PgnRkeMessageCodec).single() as PgnRkeSupportInfo
            // Without the maker's key service, hardware support reads false, yet setActiveVehicle
            // still returns an empty reply.
            assertFalse(maker, support.phoneHardwareSupport)
            assertEquals(maker, listOf(null), call(engine, "$rke.setActiveVehicle", PgnRkeMessageCodec, "WBA0000000000001"))
        }
    }

    /** Plays a Xiaomi wallet that holds an active key for [vin]: the wallet apps and their key service. */
    private fun xiaomiWalletWithKeyFor(vin: String) {
        // For both wallet packages, installs the app with version code 1087 and a KeyService
        // component that answers the given service action.
        for ((app, action) in listOf("com.miui.tsmclient" to "com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE", "com.xiaomi.digitalkey" to "org.solrafen.android.evreza.action.service")) {
            shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = app; longVersionCode = 1087 })
            shadowOf(context.packageManager).addServiceIfNotPresent(ComponentName(app, "KeyService"))
            shadowOf(context.packageManager).addIntentFilterForService(ComponentName(app, "KeyService"), IntentFilter(action))
        }
        // A key data object built from an empty Parcel, then filled with the given vehicle id and
        // an active status.
        val key = EvreZaData(Parcel.obtain()).apply { keyId = "key-1"; vehicleId = vin; status = "dk_active"; keyType = "OWNER" }
        // Every method of this service answers through its last argument when that is an
        // IDigitalKeyCallback, passing a Bundle with the key id list, the key data and an integer
        // list. Every call returns null.
        val keyService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ITsmEvreZaFramework::class.java)) { _, _, args ->
            (args?.lastOrNull() as? IDigitalKeyCallback)?.onResult(Bundle().apply {
                putStringArrayList("extra_liststr", arrayListOf("key-1"))
                putParcelable("extra_dkdata", key)
                putIntegerArrayList("extra_listint", arrayListOf(1, 2))
            })
            null
        }
        // Binding the first wallet's service action now yields this Binder. attachInterface lets
        // queryLocalInterface hand the proxy back directly, with no Parcel in between.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE").setPackage("com.miui.tsmclient"),
            ComponentName("com.miui.tsmclient", "KeyService"),
            Binder().apply { attachInterface(keyService as IInterface, ITsmEvreZaFramework.DESCRIPTOR) },
        )
    }

    @Test
    fun rkeHostApiKeepsAnsweringAfterTheXiaomiWalletRefusesAPassthroughSend() {
        xiaomiWalletWithKeyFor("WBA0000000000001")
        // The key service's event manager is kept per process; this phone's maker builds it.
        ReflectionHelpers.setStaticField(EvreZaEventManager::class.java, "instance", null)
        val engine = startEngine("Xiaomi")
        val rke = "NativeRemoteKeylessHostApi"
        val started = listen(engine, "FlutterRemoteKeylessEntryApi.sendStartSessionResponse", PgnRkeMessageCodec)
        // The active vehicle is set before the session starts, and it matches the vehicle id of
        // the key the wallet helper holds.
        assertEquals(listOf(null), call(engine, "$rke.setActiveVehicle", PgnRkeMessageCodec, "WBA0000000000001"))
        // The start for execution 7 reaches Dart with NO_ERROR, because the wallet holds an active
        // key for that vehicle.
        assertEquals(listOf(null), call(engine, "$rke.startSession", PgnRkeMessageCodec, 7L))
        awaitUntil { started.isNotEmpty() }
        assertEquals(PgnRkeErrorType.NO_ERROR, ((started.single() as List<*>).single() as PgnRkeSuccessResponse).rkeError.errorType)
        // The wallet's version gate refuses the send (its error 20004); later calls still run.
        assertEquals(listOf(null), call(engine, "$rke.sendPassthroughData", PgnRkeMessageCodec, byteArrayOf(1, 2)))
        assertEquals(listOf(null), call(engine, "$rke.setActiveVehicle", PgnRkeMessageCodec, "WBA0000000000001"))
        // All four support flags read true after the refused send, which shows the client still
        // answers for this maker.
        assertEquals(listOf(PgnRkeSupportInfo(true, true, true, true)), call(engine, "$rke.checkRkeSupport", PgnRkeMessageCodec))
    }

    @Test
    fun xiaomiKeyServiceCallThatFailsReportsTheErrorToTheCaller() {
        xiaomiWalletWithKeyFor("WBA0000000000001")
        // Every call on this service throws RemoteException. It replaces the answering service the
        // wallet helper bound for the same intent.
        val failing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ITsmEvreZaFramework::class.java)) { _, _, _ -> throw RemoteException("key service died") }
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE").setPackage("com.miui.tsmclient"),
            ComponentName("com.miui.tsmclient", "KeyService"),
            Binder().apply { attachInterface(failing as IInterface, ITsmEvreZaFramework.DESCRIPTOR) },
        )
        // Clearing the singleton makes getInstance build a new client, which binds the failing
        // service instead of reusing a client from an earlier test.
        ReflectionHelpers.setStaticField(EvreZaClient::class.java, "INSTANCE", null)
        val error = AtomicReference<Throwable?>()
        EvreZaClient.getInstance(context).getWirelessCapabilities(object : ResultCallback<List<Int>> {
            override fun onError(e: Throwable) = error.set(e)
            override fun onResult(result: List<Int>?) {}
        })
        // The wait ends only when the RemoteException reaches onError, so an exception that
        // escaped the call would leave it to time out.
        awaitUntil { error.get() != null }
        assertTrue(error.get() is RemoteException)
    }

    @Test
    fun unregisteringXiaomiKeyCallbacksUnregistersAndKeepsTheKey() {
        xiaomiWalletWithKeyFor("WBA0000000000001")
        val commands = CopyOnWriteArrayList<String>()
        // Records each method name except reset, and answers every callback with an empty Bundle.
        val keyService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ITsmEvreZaFramework::class.java)) { _, method, args ->
            if (method.name != "reset") commands += method.name
            (args?.lastOrNull() as? IDigitalKeyCallback)?.onResult(Bundle())
            null
        }
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE").setPackage("com.miui.tsmclient"),
            ComponentName("com.miui.tsmclient", "KeyService"),
            Binder().apply { attachInterface(keyService as IInterface, ITsmEvreZaFramework.DESCRIPTOR) },
        )
        // Cleared so the client below binds this recording service.
        ReflectionHelpers.setStaticField(EvreZaClient::class.java, "INSTANCE", null)
        val client = XiaomiRemoteKeylessEntryClient(context)
        client.unregisterEvreZaEventCallback("key-1")
        client.unregisterRkeCallback("key-1")
        // Both unregister calls must reach the service. Comparing sets ignores the order they
        // arrived in, and it also means no other command apart from reset was sent.
        awaitUntil { commands.size >= 2 }
        assertEquals(setOf("unregisterEventCallback", "unregisterRkeCallback"), commands.toSet())
    }

    @Test
    fun rkeSessionThatTheCarOpenedDuringAFailedStartIsStopped() {
        val key = EvreZaData2("key-1", "WBA0000000000001", EvreZaPairingState.ACTIVE)
        val open = AtomicBoolean(false)
        val reported = CountDownLatch(1)
        // Keeps session state in open: startSession sets it, stopSession clears it and
        // isSessionActive reads it. requestVehicleReport releases the reported latch.
        val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvreZaPlugin::class.java)) { _, method, _ ->
            when (method.name) {
                "getActiveKey" -> key
                "isSessionActive" -> open.get()
                "startSession" -> open.set(true)
                "stopSession" -> open.set(false)
                "requestVehicleReport" -> reported.countDown()
                else -> null
            }
        } as EvreZaPlugin
        // The car connects while the connection updates are requested, and then the request fails.
        val connections = object : VehicleConnectionStatusProvider {
            override suspend fun requestConnectionUpdates(evreZa: EvreZaData2, listener: VehicleConnectionStatusProvider.ConnectionStatusListener) {
                listener.onConnectionStatusChanged(evreZa.evreZaId, true)
                // The latch holds back the failure until the listener has acted on the connection
                // by asking for a vehicle report.
                reported.await()
                throw IllegalStateException("key service gone")
            }
            override suspend fun stopConnectionUpdates(evreZa: EvreZaData2) {}
        }
        val channel = object : KeyChannel {
            override fun sendData(command: String, data: ByteArray) {}
            override fun clear() {}
            override fun removeListener(listener: KeyDataListener) = true
            override fun setListener(command: String, listener: KeyDataListener) {}
        }
        val answered = CountDownLatch(1)
        // Built with the IO dispatcher and the three objects above, on the dart executor of a
        // fresh engine for an unknown maker.
        val rke = BmwRemoteKeylessEntryListener(startEngine("unknown").dartExecutor, Dispatchers.IO, rkeManager = manager, vehicleConnectionStatus = connections, passthroughDataClient = channel)
        // The callback releases answered on onLockChanged, which this test waits for as the answer
        // to the failed start.
        rke.setCallback(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RkeCallback::class.java)) { _, method, _ ->
            if (method.name == "onLockChanged") answered.countDown()
            null
        } as RkeCallback)
        rke.startSession(7L)
        // Waits up to 60 seconds for that answer.
        assertTrue(answered.await(60, TimeUnit.SECONDS))
        // By then the session the car opened during the failed start must be stopped, so open
        // reads false.
        assertFalse(open.get())
    }

    @Test
    fun gmsActionThatTheFrameworkRefusesFailsTheCaller() {
        // The stand-in framework refuses every request, as on a phone without the digital key module.
        val performer = GmsRemoteKeylessEntryActionPerformer(context)
        val failure = AtomicReference<Throwable?>()
        // Runs on the IO dispatcher. A success stores an AssertionError, so the wait ends either
        // way and only an UnsupportedOperationException passes.
        CoroutineScope(Dispatchers.IO).launch {
            failure.set(runCatching { performer.performAction("key-1", 1, 2) }.exceptionOrNull() ?: AssertionError("no failure"))
        }
        awaitUntil { failure.get() != null }
        assertTrue(failure.get() is UnsupportedOperationException)
    }

    @Test
    fun nfcHostApiAnswersForAPhoneWithoutNfc() {
        val engine = startEngine("unknown")
        assertEquals(listOf(false), call(engine, "NativeNfcHostApi.phoneSupportsNFC", NfcCodec))
        // Without NFC, the setup card command gets a normal reply with no data and
        // NFC_NOT_SUPPORTED, rather than a channel error.
        assertEquals(
            listOf(EvreZaSetupCardDiscoveryResponse(null, NfcError.NFC_NOT_SUPPORTED)),
            call(engine, "NativeNfcHostApi.executeEvreZaSetupCardCommand", NfcCodec, "00A4040000"),
        )
    }

    @Test
    fun huaweiWalletThatIsMissingAsksForAWalletUpdate() {
        val engine = startEngine("HUAWEI")
        val wallet = "NativeEvreZaHostApi"
        // The environment is set before any wallet query, and the call returns an empty reply.
        assertEquals(listOf(null), call(engine, "$wallet.setEnvironment", EvreZaMessageCodec, EnvironmentMessage(Environment.INTEGRATION, EvreZaAppBrand.MINI)))
        // With this maker's wallet app not installed, firmware support asks for a wallet update,
        // while the key list below is still a normal empty answer.
        assertEquals(listOf(EvreZaFirmwareSupport.WALLET_UPDATE_REQUIRED), call(engine, "$wallet.firmwareSupport", EvreZaMessageCodec, EvreZaAppBrand.MINI))
        assertEquals(listOf(emptyList<Any?>()), call(engine, "$wallet.getAllDigitalKeys", EvreZaMessageCodec))
    }

    @Test
    fun cnMakerWalletsWithoutTheirKeyServicesHaveNoKeys() {
        // Xiaomi, Samsung, OPPO and Honor each go through their own SDK copy to a missing service.
        for (maker in listOf("Xiaomi", "samsung", "OPPO", "HONOR")) {
            // Each maker gets its own engine, so nothing from the previous maker's clients carries
            // over.
            val engine = startEngine(maker)
            val wallet = "NativeEvreZaHostApi"
            // The maker is the assertion message, so a failure names the maker whose wallet
            // answered otherwise.
            assertEquals(maker, listOf(EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED), call(engine, "$wallet.firmwareSupport", EvreZaMessageCodec, EvreZaAppBrand.BMW))
            assertEquals(maker, listOf(emptyList<Any?>()), call(engine, "$wallet.getAllDigitalKeys", EvreZaMessageCodec))
        }
    }
}
