package com.torvatec.alexaincar.flutterplugin

import android.content.Context
import android.media.AudioManager
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarAnalyticsServiceBridge
import com.torvatec.alexaincar.flutterplugin.bridge.AnalyticsEvent
import com.torvatec.alexaincar.flutterplugin.bridge.AnalyticsEventType
import com.torvatec.alexaincar.flutterplugin.bridge.AvsAudioItemProperties
import com.torvatec.alexaincar.flutterplugin.bridge.AvsClientBridgeBase
import com.torvatec.alexaincar.flutterplugin.bridge.AvsDirective
import com.torvatec.alexaincar.flutterplugin.bridge.AvsDirectiveResponse
import com.torvatec.alexaincar.flutterplugin.bridge.AvsDirectiveResult
import com.torvatec.alexaincar.flutterplugin.bridge.AvsEvent
import com.torvatec.alexaincar.flutterplugin.bridge.AvsPayloadId
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.waitFor
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.RegisteredEngine
import java.net.ServerSocket
import java.util.Collections
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AlexaincarPluginTest {
    private val dart = RegisteredEngine()

    init {
        AlexaStreamingFacadeTest.promptsAlreadySynchronized(RuntimeEnvironment.getApplication())
    }
    private val avsCalls: MutableList<Any?> = Collections.synchronizedList(mutableListOf())
    private val analytics: MutableList<AnalyticsEvent> = Collections.synchronizedList(mutableListOf())
    private var streaming = false

    @After
    fun stopStreaming() {
        if (streaming) AlexaStreamingFacadeTest.release()
    }

    @Test
    fun platformVersionIsAnsweredOnTheAlexaincarChannel() {
        assertEquals("Android 15", dart.call("alexaincar", "getPlatformVersion").value)
    }

    @Test
    fun directivesAreFetchedAndPlayerEventsSentThroughDart() {
        startStreaming()

        waitFor { avsCalls.any { it is AvsEvent && it.name == "PlaybackStarted" } }
        assertEquals(AvsPayloadId("payload-1"), avsCalls.first())
        assertEquals("token-1", avsCalls.filterIsInstance<AvsEvent>().first().token)
    }

    @Test
    fun receivedPayloadsAreReportedToDartAnalytics() {
        startStreaming()

        waitFor { analytics.isNotEmpty() }
        assertEquals(AnalyticsEvent(AnalyticsEventType.STREAMINGPAYLOADIDRECEIVED, mapOf("id" to "payload-1")), analytics.first())
    }

    /** Dart answers the AVS client with a Play directive; the car asks for it. */
    private fun startStreaming() {
        streaming = true
        (RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager).isBluetoothA2dpOn = true
        val stream = "http://localhost:${silentServer.localPort}/stream.mp3"
        val directive = AvsDirective("AMAZON", "Play", "", "REPLACE_ALL",
            AvsAudioItemProperties("item-1", stream, "token-1", "", -1, -1, 0, ""))
        handle(AvsClientBridgeBase.codec, "AvsClientBridgeBase.getPayload") {
            AvsDirectiveResponse(AvsDirectiveResult(listOf(directive)))
        }
        handle(AvsClientBridgeBase.codec, "AvsClientBridgeBase.sendPlayerEvent") { AvsDirectiveResponse(AvsDirectiveResult(emptyList())) }
        handle(AlexaInCarAnalyticsServiceBridge.codec, "AlexaInCarAnalyticsServiceBridge.sendEvent") { null }
        val vehicle = AlexaStreamingFacadeTest.FakeVehicle()
        AlexaSetup.alexaComponent.streamingFacade().init(vehicle)
        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))
    }

    private fun handle(codec: MessageCodec<Any?>, api: String, answer: () -> Any?) {
        dart.engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.$api") { message, reply ->
            val argument = (codec.decodeMessage(message) as List<*>?)?.firstOrNull()
            if (argument is AnalyticsEvent) analytics.add(argument) else avsCalls.add(argument)
            reply.reply(codec.encodeMessage(listOf(answer())))
        }
    }

    private companion object {
        /** Takes connections but never answers, so the stream stays buffering. */
        val silentServer = ServerSocket(0)
    }
}
