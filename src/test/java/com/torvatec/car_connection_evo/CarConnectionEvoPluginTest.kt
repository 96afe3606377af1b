/*
 * Drives the car connection plugin end to end under Robolectric, with Dart played by message
 * handlers and sends on the engine's dart executor, and the vehicle played by servers on loopback.
 * Every call the plugin makes toward Dart is recorded in toFlutter by the handlers from
 * dartAnswers. The tests then block in awaitFlutter or eventually, which pump the main looper
 * while they poll. The first test configures and starts the plugin, announces a head unit over NSD
 * and pairs, then checks feature services, recording, Wi‑Fi intents, the foreground service and a
 * second pairing, in that order. The second test checks SmeService alone against a plaintext gRPC
 * server.
 */
package com.torvatec.car_connection_evo

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.intent.IntentDispatcher
import com.sysalio.carconnectionevo.CarConnectionEvo
import com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent.ConnectToWifiIntent
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation
import io.flutter.embedding.engine.EnginePluginRegistry
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Robolectric
import wifi.VehicleAccessPointCredentials
import wifi.WifiEvent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import com.google.protobuf.ByteString
import com.sysalio.carconnectionevo.discovery.SdipCoreServiceInfoFactory
import com.sysalio.carconnectionevo.services.foreground.CarConnectionEvoForegroundService
import com.sysalio.sdip.core.v1.HeadUnitTls
import com.sysalio.sdip.core.v1.SdipCore.PairingRequest
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtensionUpdate
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.UserConsentChange
import com.sysalio.sdip.core.v1.SdipCore.SystemInformationResponse
import com.sysalio.sdip.core.v1.SdipCoreTestServer
import com.sysalio.sdip.core.v1.ServiceInfo
import com.torvatec.carconnectionevo.BridgeAccessCredentials
import com.torvatec.carconnectionevo.BridgeAndroidConfiguration
import com.torvatec.carconnectionevo.BridgeAndroidNotificationTranslations
import com.torvatec.carconnectionevo.BridgeConfiguration
import com.torvatec.carconnectionevo.BridgeFeatureService
import com.torvatec.carconnectionevo.BridgeMessageCodec
import com.torvatec.carconnectionevo.BridgePairingInformation
import com.torvatec.carconnectionevo.BridgeSdipCoreDiscoveryInfo
import com.torvatec.carconnectionevo.BridgeToken
import com.torvatec.carconnectionevo.BridgeUserConsentState
import com.torvatec.carconnectionevo.BridgeVehicleBrand
import io.flutter.plugins.RegisteredEngine
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proto.Uuid
import app.exchange.ExchangeMessage
import app.exchange.ExchangeMethods
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCytatoServiceStartResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingResult
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingSize
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeMessageCodec as CytaToCodec
import io.grpc.ServerServiceDefinition
import io.grpc.kotlin.ServerCalls
import io.grpc.okhttp.OkHttpServerBuilder
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import okhttp3.tls.HeldCertificate
import org.robolectric.annotation.Config
import com.sysalio.carconnectionevo.services.internal.sme.SmeService
import io.grpc.InsecureServerCredentials
import io.grpc.okhttp.OkHttpChannelBuilder
import java.util.UUID
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.toList

/**
 * Plays Dart against the EVO plugin as GeneratedPluginRegistrant adds it, and a head unit on this
 * machine: its SDIP core server (gRPC over TLS on loopback), found over NSD, and its feature
 * services (a TCP echo peer; the drive recorder's SME chat, gRPC over TLS, that the CytaTo plugin
 * records).
 */
@RunWith(RobolectricTestRunner::class)
// libH265toMp4 is not here: with Mp4X's package instrumented, Robolectric loads no library and
// answers its native calls with 0 (a handle, then success), so the recorder writes no MP4.
@Config(instrumentedPackages = ["com.torvatec.sde_mybmw_extensions.h265"])
class CarConnectionEvoPluginTest {
    /**
     * The application context, used for the shadowed NSD manager and for reading which service the
     * plugin started.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Calls toward Dart as method name and decoded arguments, in order of arrival, so awaitFlutter
     * finds the earliest match; a copy-on-write list lets the polling loop read it while handlers
     * append.
     */
    private val toFlutter = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    /**
     * Installs one handler per method on the pigeon channel named from api and method. Each
     * handler records the decoded arguments and replies with its canned answer. For example,
     * sendPairingStartRequiresToken answers BridgeToken("jwt-1", …), whose token the head unit is
     * later checked to have received.
     */
    private fun dartAnswers(engine: RegisteredEngine, api: String, methods: Map<String, Any?>) {
        methods.forEach { (method, answer) ->
            engine.engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.com.bmw.car_connection_evo.$api.$method") { message, reply ->
                toFlutter += method to (BridgeMessageCodec.decodeMessage(message) as List<Any?>)
                // The answer is wrapped in a one-element list, the pigeon success envelope, so a
                // null answer replies as a void success.
                reply.reply(BridgeMessageCodec.encodeMessage(listOf(answer)))
            }
        }
    }

    /**
     * Sends a call to the native side and returns the reply captured by the callback. It does not
     * wait, so the result is null unless the reply arrives before send returns; callers that need
     * waiting wrap it in eventually.
     */
    private fun dartCalls(engine: RegisteredEngine, api: String, method: String, vararg args: Any?): List<Any?>? {
        var answer: List<Any?>? = null
        engine.engine.dartExecutor.send("dev.flutter.pigeon.com.bmw.car_connection_evo.$api.$method", BridgeMessageCodec.encodeMessage(args.toList())) {
            answer = BridgeMessageCodec.decodeMessage(it) as List<Any?>
        }
        return answer
    }

    /**
     * Polls value for up to 60 seconds, sleeping 20 ms between rounds, and returns the first
     * non-null result. On timeout it fails with the names of the calls Dart got, to show how far
     * the flow came.
     */
    private fun <T : Any> eventually(value: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper runs queued work only when idled, so without this, replies
            // and handlers posted to the main thread would never run.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; Flutter got ${toFlutter.map { it.first }}")
    }

    /**
     * Attaches the activity through a hand-made binding that only keeps activity result listeners,
     * collecting them in results so the test can deliver a result itself; the other listener kinds
     * are dropped.
     */
    private fun attach(engine: RegisteredEngine, activity: Activity, results: MutableList<PluginRegistry.ActivityResultListener>) {
        (engine.engine.plugins as EnginePluginRegistry).attachToActivity(object : ActivityPluginBinding {
            override fun getActivity() = activity
            // createUnsafe builds a registry without main-thread checks, wrapped the way the
            // embedding hands out its lifecycle.
            override fun getLifecycle(): Any = HiddenLifecycleReference(LifecycleRegistry.createUnsafe(activity as LifecycleOwner))
            override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) { results += listener }
            override fun removeActivityResultListener(listener: PluginRegistry.ActivityResultListener) { results -= listener }
            override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {}
            override fun removeOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {}
            override fun addOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {}
            override fun removeOnUserLeaveHintListener(listener: PluginRegistry.UserLeaveHintListener) {}
        })
    }

    /**
     * Calls the recorder plugin's native API with no arguments and waits until its reply arrives.
     * The reply is decoded with that plugin's own codec, since its pigeon channels are separate
     * from the car connection ones.
     */
    private fun cytaTo(engine: RegisteredEngine, method: String): List<Any?> {
        var answer: List<Any?>? = null
        engine.engine.dartExecutor.send("dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceNativeApi.$method", null) {
            answer = CytaToCodec.decodeMessage(it) as List<Any?>
        }
        return eventually { answer }
    }

    /**
     * Returns the arguments of the earliest recorded call to method that matches, waiting until
     * there is one.
     */
    private fun awaitFlutter(method: String, matches: (List<Any?>) -> Boolean = { true }): List<Any?> =
        eventually { toFlutter.firstOrNull { it.first == method && matches(it.second) }?.second }

    /**
     * Positional notification texts; only the ninth, "Wi-Fi", is checked below, as the foreground
     * notification's title.
     */
    private fun translations() = BridgeAndroidNotificationTranslations(
        "evo", "Car connection", "Disconnected", "", "Bluetooth", "", "BLE", "", "Wi-Fi", "", "Connected", "",
    )

    /**
     * The opt-in covers GlobalScope.async, used to collect the Wi‑Fi intent's outcome.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun dartPairsWithAVehicleFoundOverWifiAndReachesItsFeatureServices() {
        // A feature service on a free loopback port with a backlog of one. Its thread accepts a
        // single connection and echoes one byte, so the 42 round trip below proves the bridge
        // forwards both ways.
        val featureService = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) { featureService.accept().use { it.getOutputStream().write(it.getInputStream().read()) } }
        // The drive recorder streams one camera's parameter sets and a frame over SME.
        val frames = listOf("front_vps", "front_sps", "front_pps", "front_frame").map {
            // Every message carries the same four-byte payload, so the four together hold the 16
            // bytes the size check expects; the "front" prefix reappears in the recorded file's
            // name.
            ExchangeMessage.newBuilder().setSubject(it).setPayload(ByteString.copyFrom(byteArrayOf(0, 0, 1, 2))).build()
        }
        // The drive recorder serves over TLS with the head unit credentials on a free port. Each
        // connection gets the four frames, and then the stream stays open until cancelled, so the
        // recording remains live until stop.
        val driveRecorder = OkHttpServerBuilder.forPort(0, HeadUnitTls.credentials()).addService(
            ServerServiceDefinition.builder(ExchangeMethods.SERVICE_NAME).addMethod(
                ServerCalls.bidiStreamingServerMethodDefinition(EmptyCoroutineContext, ExchangeMethods.getNewConnectionMethod()) {
                    flow { frames.forEach { emit(it) }; awaitCancellation() }
                },
            ).build(),
        ).build().start()
        // A generated client certificate, handed out in PairingSuccessful and later compared with
        // the credentials Dart receives.
        val client = HeldCertificate.Builder().build()
        // The identity the head unit reports; its CVIN is expected back in the pairing information
        // sent to Dart.
        val systemInformation = SystemInformationResponse.newBuilder().setIdentityInfo(
            SystemInformationResponse.IdentityInfo.newBuilder().setCvin("CVIN0001")
                .setHashedHeadUnitId(ByteString.copyFrom(byteArrayOf(1, 2, 3))).setSalt(ByteString.copyFrom(byteArrayOf(9)))
                .setLifecycleId(Uuid.newBuilder().setMsb(0).setLsb(7)),
        ).build() as SystemInformationResponse
        // Responses the head unit streams during pairing, in this order: consent granted, extended
        // identity with the VIN, success with the client certificate and key, then two extensions.
        // The extensions' URLs point at the local echo port and the drive recorder port. The
        // checks below await one Dart call for each step.
        val pairing = listOf(
            PairingResponse.newBuilder().setUserConsentChange(UserConsentChange.newBuilder().setCurrentState(UserConsentChange.ConsentState.GRANTED)).build(),
            PairingResponse.newBuilder().setExtendedSystemInformation(ExtendedSystemInformation.newBuilder().setExtendedIdentityInfo(
                ExtendedSystemInformation.ExtendedIdentityInfo.newBuilder().setHeadUnitId(Uuid.newBuilder().setMsb(0).setLsb(2)).setVin("WBA0000000000001"),
            )).build(),
            PairingResponse.newBuilder().setPairingSuccessful(PairingResponse.PairingSuccessful.newBuilder().setClientCert(client.certificatePem()).setClientKey(client.privateKeyPkcs8Pem())).build(),
            PairingResponse.newBuilder().setExtensionUpdate(ExtensionUpdate.newBuilder().addAvailableExtensions(
                ServiceInfo.newBuilder().setServiceName("navigation").setServiceType("nav")
                    .addServiceUrls("sdip+wifi://vehicle:${featureService.localPort}"),
            ).addAvailableExtensions(
                ServiceInfo.newBuilder().setServiceName("cytato_ipnext").setServiceType("_driverecorder._tcp")
                    .addServiceUrls("sdip+wifi://vehicle:${driveRecorder.port}"),
            )).build(),
        )

        // The head unit is closed by use once the block ends, after the plugin is stopped.
        SdipCoreTestServer(systemInformation, pairing, credentials = HeadUnitTls.credentials(), keepPairingOpen = true).use { headUnit ->
            val engine = RegisteredEngine()
            // Every Flutter API method the plugin may call gets an answer, and each call is
            // recorded for the awaits below.
            dartAnswers(engine, "BridgeCarConnectionEvoFlutterApi", mapOf(
                "sendPairingStartRequiresToken" to BridgeToken("jwt-1", "token-chain"),
                "sendPairingDidSucceed" to null, "sendPairingDidFailDueTo" to null, "sendAccessCredentialsUpdated" to null,
                "sendFeatureServiceUpdatedOverWifi" to null, "sendAvailabilityOverWifiUpdated" to null,
                "sendVehicleFeatureServicesOverWifiUpdated" to null, "sendUserConsentStateUpdated" to null,
            ))
            dartAnswers(engine, "XrayFlutterApi", mapOf(
                "updateConnectableBleDevices" to null, "updateSdipBleConnectionState" to null,
                "updateSdipWifiConnectionState" to null, "updateSdipCoreDiscoveryInfo" to null,
            ))
            dartAnswers(engine, "QuaroZoFlutterApi", mapOf("onPairableVehicleAvailable" to null, "onQuaroZoStateUpdated" to null))
            // The recorder's finish callback uses the recorder codec, so it is registered here
            // rather than through dartAnswers.
            engine.engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceFlutterApi.onRecordingFinished") { message, reply ->
                toFlutter += "onRecordingFinished" to (CytaToCodec.decodeMessage(message) as List<Any?>)
                reply.reply(CytaToCodec.encodeMessage(listOf(null)))
            }
            // The recorder needs the car connection configured.
            assertEquals(listOf(BridgeCytatoServiceStartResult.CAR_CONNECTION_NOT_INITIALIZED), cytaTo(engine, "start"))
            // Only Android notification translations are configured; listOf(null) is the void
            // success reply.
            assertEquals(listOf(null), dartCalls(engine, "BridgeCarConnectionEvoNativeApi", "configure2", BridgeConfiguration(BridgeAndroidConfiguration(translations()))))
            assertEquals(listOf(null), dartCalls(engine, "BridgeCarConnectionEvoNativeApi", "start"))
            // Before pairing the VIN is unknown; the same call must turn true once pairing has
            // finished.
            assertEquals(listOf(false), dartCalls(engine, "QuaroZoNativeApi", "isPairedVehicle", "WBA0000000000001"))

            // The head unit announces its SDIP core over NSD.
            val nsd = shadowOf(context.getSystemService(Context.NSD_SERVICE) as NsdManager)
            // The service info the plugin resolves; its callback is only registered once discovery
            // is running.
            val announced = SdipCoreServiceInfoFactory().createServiceInfo()
            // Waits until exactly one callback is registered for the announced service, then
            // reports it at loopback on the given port with brand and generation attributes. With
            // more than one callback, singleOrNull yields null and the wait goes on until it times
            // out.
            val announce = { headUnitPort: Int -> eventually { nsd.getServiceInfoCallbacks(announced)?.singleOrNull() }.onServiceUpdated(NsdServiceInfo().apply {
                serviceName = announced.serviceName
                serviceType = announced.serviceType
                port = headUnitPort
                hostAddresses = listOf(InetAddress.getLoopbackAddress())
                setAttribute("BRAND", "bmw")
                setAttribute("HUGEN", "idcevo")
            }) }
            // The first head unit is announced on its own port.
            announce(headUnit.port)

            // Earlier discovery updates may lack a brand, so the wait is for one that has it set.
            val discovered = awaitFlutter("updateSdipCoreDiscoveryInfo") { (it[0] as BridgeSdipCoreDiscoveryInfo).brand != null }
            assertEquals(BridgeVehicleBrand.BMW, (discovered[0] as BridgeSdipCoreDiscoveryInfo).brand)

            // The plugin asks Dart for a token when pairing starts; the answer's jwt must be the
            // token in the head unit's last request.
            val asked = awaitFlutter("sendPairingStartRequiresToken")[0] as BridgePairingInformation
            assertEquals("CVIN0001", asked.cVIN)
            awaitFlutter("sendUserConsentStateUpdated") { it[0] == BridgeUserConsentState.GRANTED }
            // Updates without credentials are skipped; the first with some must carry the client
            // certificate from PairingSuccessful.
            val credentials = awaitFlutter("sendAccessCredentialsUpdated") { it[0] != null }[0] as BridgeAccessCredentials
            assertEquals(client.certificatePem(), credentials.clientCertificateAsPem)
            assertEquals("jwt-1", (headUnit.requests.last() as PairingRequest).jwtV2.token)

            // The vehicle's feature service reaches Dart as a bridge on this device.
            val bridged = awaitFlutter("sendFeatureServiceUpdatedOverWifi") { it[0] != emptyList<Any>() }[0] as List<*>
            // Empty service lists are skipped; of the bridged services, the navigation one must be
            // served locally, at localhost on its own port, apart from the vehicle's.
            val service = bridged.map { it as BridgeFeatureService }.single { it.name == "navigation" }
            assertEquals("localhost", service.address)
            // The bridge port arrives as a Long; one byte written must come back from the echo
            // thread behind it.
            Socket("localhost", service.port.toInt()).use {
                it.getOutputStream().write(42)
                assertEquals(42, it.getInputStream().read())
            }

            // Dart records the drive recorder: its stream's size while recording, its file when stopped.
            assertEquals(listOf(BridgeCytatoServiceStartResult.SUCCESS), cytaTo(engine, "start"))
            // Polls the size until at least one stream is reported and none is zero, since a
            // stream just opened can report 0 bytes.
            val sizes = eventually { (cytaTo(engine, "computeRecordingSize")[0] as BridgeRecordingSize).sizesOfStreamsInBytes.takeIf { it.isNotEmpty() && 0L !in it } }
            // One stream holding 16 bytes, the four four-byte payloads together.
            assertEquals(listOf(16L), sizes)
            // stop replies void; the outcome comes separately through onRecordingFinished.
            assertEquals(listOf(null), cytaTo(engine, "stop"))
            val recorded = awaitFlutter("onRecordingFinished")
            assertEquals(BridgeRecordingResult.SUCCESS, recorded[0])
            // A single file is reported, named with the camera prefix the frames carried.
            assertTrue((recorded[1] as List<*>).single().toString().endsWith("_front.mp4"))
            // The drive recorder server is not used by the steps after the recording.
            driveRecorder.shutdownNow()

            // The vehicle paired with is known to QuaroZo.
            eventually { dartCalls(engine, "QuaroZoNativeApi", "isPairedVehicle", "WBA0000000000001")?.takeIf { it == listOf(true) } }

            // The library's intent to add the vehicle's network is started in the activity and its
            // result routed back to it.
            fun addVehicleNetworkThroughANewActivity() {
                // A fresh, fully set-up activity is built on each call, so the second call checks
                // that a new binding gets the result.
                val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
                val resultListeners = CopyOnWriteArrayList<PluginRegistry.ActivityResultListener>()
                attach(engine, activity, resultListeners)
                val addNetwork = ConnectToWifiIntent(VehicleAccessPointCredentials(null, "vehicle-ap", "secret-passphrase"))
                // Collection of the intent's first event is started before the dispatch and
                // awaited only after the activity result is delivered.
                val outcome = GlobalScope.async { addNetwork.events.first() }
                // The intent is dispatched through the library singleton's intent publisher, as
                // the library would itself.
                runBlocking { (CarConnectionEvo.getInstance().intentPublisher as IntentDispatcher).dispatch(addNetwork) }
                // The plugin is expected to start the add-networks settings screen for a result
                // from the attached activity.
                val launched = eventually { shadowOf(activity).nextStartedActivityForResult }
                assertEquals(Settings.ACTION_WIFI_ADD_NETWORKS, launched.intent.action)
                // A result list extra holding a single entry, delivered as RESULT_OK.
                val added = Intent().putIntegerArrayListExtra("android.provider.extra.WIFI_NETWORK_RESULT_LIST", arrayListOf(0))
                // As the embedding does, every listener is offered the result.
                assertTrue(resultListeners.map { it.onActivityResult(launched.requestCode, Activity.RESULT_OK, added) }.any { it })
                // The listener that claimed the result must turn it into WifiEvent.Available on
                // the intent's events.
                assertEquals(WifiEvent.Available, runBlocking { withTimeout(60_000) { outcome.await() } })
            }
            // The first activity is attached while the engine has none.
            addVehicleNetworkThroughANewActivity()

            // While the vehicle is reachable over Wi-Fi, the foreground service runs.
            val started = shadowOf(context).nextStartedService
            // Reaching the vehicle over Wi‑Fi must have started the foreground service.
            assertEquals(CarConnectionEvoForegroundService::class.java.name, started.component!!.className)
            // The service is built from the started intent and given one start command so that it
            // posts its notification.
            val foreground = Robolectric.buildService(CarConnectionEvoForegroundService::class.java, started).create().startCommand(0, 1).get()
            val notification = shadowOf(foreground).lastForegroundNotification
            // The title is the Wi‑Fi text from the configured translations.
            assertEquals("Wi-Fi", notification.extras.getString(Notification.EXTRA_TITLE))

            // A second head unit is found and paired with next; both vehicles stay known.
            val pairingB = PairingResponse.newBuilder().setExtendedSystemInformation(ExtendedSystemInformation.newBuilder().setExtendedIdentityInfo(
                ExtendedSystemInformation.ExtendedIdentityInfo.newBuilder().setHeadUnitId(Uuid.newBuilder().setMsb(0).setLsb(3)).setVin("WBA0000000000002"),
            )).build()
            // The second head unit reports the same system information, but its only pairing
            // response carries a different VIN.
            SdipCoreTestServer(systemInformation, listOf(pairingB), credentials = HeadUnitTls.credentials(), keepPairingOpen = true).use { headUnitB ->
                announce(headUnitB.port)
                // The new VIN becomes known once pairing with the second head unit has gone
                // through.
                eventually { dartCalls(engine, "QuaroZoNativeApi", "isPairedVehicle", "WBA0000000000002")?.takeIf { it == listOf(true) } }
                // The first vehicle must still be known after the second one pairs.
                assertEquals(listOf(true), dartCalls(engine, "QuaroZoNativeApi", "isPairedVehicle", "WBA0000000000001"))
            }

            // After a rotation the next intent's result comes through the new activity's binding.
            (engine.engine.plugins as EnginePluginRegistry).detachFromActivity(true)
            // After detaching as for a configuration change, the next attach must bind a new
            // activity, and the intent's result must flow through that activity's listeners.
            addVehicleNetworkThroughANewActivity()

            // Stopping the plugin must reply with a void success.
            assertEquals(listOf(null), dartCalls(engine, "BridgeCarConnectionEvoNativeApi", "stop"))
        }
        // The echo server is closed only after the head unit block has ended.
        featureService.close()
    }

    /**
     * The car sends one message without ids and one with both ids set; only the second may carry
     * ids after the chat hands them over.
     */
    @Test
    fun smeChatKeepsTheIdsTheCarSendsAndNoOthers() {
        // Most significant bits 1 and least significant bits 2, expected back as UUID(1, 2).
        val id = Uuid.newBuilder().setMsb(1).setLsb(2)
        val sent = listOf(
            ExchangeMessage.newBuilder().setSubject("frame").setPayload(ByteString.EMPTY).build(),
            ExchangeMessage.newBuilder().setSubject("reply").setPayload(ByteString.EMPTY).setMessageId(id).setResponseToId(id).build(),
        )
        // A plaintext server that streams both messages and then completes, which ends the chat.
        val car = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create()).addService(
            ServerServiceDefinition.builder(ExchangeMethods.SERVICE_NAME).addMethod(
                ServerCalls.bidiStreamingServerMethodDefinition(EmptyCoroutineContext, ExchangeMethods.getNewConnectionMethod()) {
                    flow { sent.forEach { emit(it) } }
                },
            ).build(),
        ).build().start()
        // SmeService is given a plaintext channel to the local car.
        val sme = SmeService(OkHttpChannelBuilder.forAddress("localhost", car.port).usePlaintext().build())
        // Nothing is sent to the car; toList returns once the car completes its stream, and the
        // timeout bounds the wait.
        val received = runBlocking { withTimeout(60_000) { sme.createChatConnection(emptyFlow()).toList() } }
        sme.shutdownNow()
        car.shutdownNow()
        // The message without ids must keep null for both, and the reply must keep the car's UUID
        // for both its id and the id it answers.
        assertEquals(listOf(null to null, UUID(1, 2) to UUID(1, 2)), received.map { it.messageId to it.responseToId })
    }
}
