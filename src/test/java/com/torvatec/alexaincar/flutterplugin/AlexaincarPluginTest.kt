/*
 * Tests the plugin's AVS streaming path under Robolectric, with this class answering the channels
 * that Dart would. handle installs a handler per channel; it files each first argument into
 * analytics or avsCalls and replies with the answer lambda's result. startStreaming answers
 * getPayload from payloads, acknowledges player events, inits the streaming facade with a
 * FakeVehicle and sends payload-1. Tests then wait on the recorded calls. The stop/play test
 * serves WAV and playlist files from the local Streams server and advances the main looper with
 * playUntil so the player's clock moves. The streaming flag makes @After release the facade only
 * when a test started it.
 */
package com.torvatec.alexaincar.flutterplugin

import android.content.Context
import android.media.AudioManager
import android.os.Looper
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
import de.torvatec.connected.lib.audio.formats.StreamResolver
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.player.wav
import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.waitFor
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.RegisteredEngine
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.Collections
import java.util.Locale
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlexaincarPluginTest {
    private val dart = RegisteredEngine()

    init {
        AlexaStreamingFacadeTest.promptsAlreadySynchronized(RuntimeEnvironment.getApplication())
    }
    /**
     * Synchronized because the channel handlers add to these lists while the test thread polls
     * them.
     */
    private val avsCalls: MutableList<Any?> = Collections.synchronizedList(mutableListOf())
    private val analytics: MutableList<AnalyticsEvent> = Collections.synchronizedList(mutableListOf())
    /**
     * Read by the getPayload handler; tests add entries before sending a directive that names
     * them.
     */
    private val payloads: MutableMap<String, AvsDirective> = Collections.synchronizedMap(mutableMapOf())
    private var streaming = false

    @After
    fun stopStreaming() {
        if (streaming) AlexaStreamingFacadeTest.release()
    }

    @Test
    fun platformVersionIsAnsweredOnTheAlexaincarChannel() {
        // The alexaincar method channel is expected to answer with "Android 15".
        assertEquals("Android 15", dart.call("alexaincar", "getPlatformVersion").value)
    }

    @Test
    fun directivesAreFetchedAndPlayerEventsSentThroughDart() {
        startStreaming()

        waitFor { avsCalls.any { it is AvsEvent && it.name == "PlaybackStarted" } }
        // The first recorded call is the getPayload argument for payload-1, because the vehicle's
        // directive leads to a fetch before any player event.
        assertEquals(AvsPayloadId("payload-1"), avsCalls.first())
        assertEquals("token-1", avsCalls.filterIsInstance<AvsEvent>().first().token)
    }

    @Test
    fun receivedPayloadsAreReportedToDartAnalytics() {
        startStreaming()

        waitFor { analytics.isNotEmpty() }
        assertEquals(AnalyticsEvent(AnalyticsEventType.STREAMINGPAYLOADIDRECEIVED, mapOf("id" to "payload-1")), analytics.first())
    }

    /**
     * Stop reaches AVS as PlaybackStopped; after a stream ended, a new Play plays its own stream,
     * also the one a .pls or an .m3u playlist names, whose URL is fetched off the main thread, and
     * reports it started at its own offset, not at the ended stream's end.
     */
    @Test
    fun stopAndPlaysAfterAnEndedStreamReachTheStreamsAndAvs() {
        val streams = Streams()
        // long.wav lasts 30 s, so it is still playing when the Stop directive arrives.
        val vehicle = startStreaming(play("token-1", "${streams.url}/long.wav"))
        // The state is read on the main thread, where it is PLAYING only once the warm-up is over.
        playUntil { AlexaSetup.alexaComponent.streamingFacade().audioPlayer.currentState == PlayerState.PLAYING }
        // A Stop directive carries no audio item, so its last field is null.
        payloads["payload-2"] = AvsDirective("AMAZON", "Stop", "", "", null)
        vehicle.sendDirective(DirectivePayloadId("payload-2", Locale.US, false))
        // A step of 0 runs only tasks that are already due, without moving the looper's clock.
        playUntil(stepMs = 0) { avsCalls.any { it is AvsEvent && it.name == "PlaybackStopped" } }
        // Tokens and payload ids run from 3 to 5; for example, i = 1 stores payload-4, which plays
        // list.pls with token-4.
        for ((i, path) in listOf("short.wav", "list.pls", "list.m3u").withIndex()) {
            payloads["payload-${i + 3}"] = play("token-${i + 3}", "${streams.url}/$path")
            vehicle.sendDirective(DirectivePayloadId("payload-${i + 3}", Locale.US, false))
            // Each Play must finish before the next is sent, so the events come in
            // Started/Finished pairs.
            playUntil { avsCalls.any { it is AvsEvent && it.name == "PlaybackFinished" && it.token == "token-${i + 3}" } }
        }

        // PlaybackFailed stays in the filter so that a failed stream would show up in the list and
        // break the equality.
        assertEquals(listOf("Started token-1 at 0", "Stopped token-1") + (3..5).flatMap { listOf("Started token-$it at 0", "Finished token-$it") },
            avsCalls.filterIsInstance<AvsEvent>().filter { it.name in setOf("PlaybackStarted", "PlaybackStopped", "PlaybackFinished", "PlaybackFailed") }
                .map { "${it.name.removePrefix("Playback")} ${it.token}" + if (it.name == "PlaybackStarted") " at ${it.offsetInMilliseconds}" else "" })
        // A fetch made on the main thread is recorded with the suffix " on the main thread", so it
        // would not match these plain paths.
        assertTrue(streams.requested.toString(), streams.requested.containsAll(listOf("/list.pls", "/pls.wav", "/list.m3u", "/m3u.wav")))
    }

    /** Lets the player's clock run in steps of [stepMs] until [condition] holds, for up to 60 s. */
    private fun playUntil(stepMs: Long = 50, condition: () -> Boolean) {
        // The 60 s limit is wall-clock time, while idleFor moves only the looper's clock. The 5 ms
        // sleep gives the background threads real time between steps.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out: $avsCalls", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(5)
        }
    }

    /** Dart answers the AVS client with the directives of each payload; the car asks for the first. */
    private fun startStreaming(first: AvsDirective = play("token-1", "http://localhost:${silentServer.localPort}/stream.mp3")): AlexaStreamingFacadeTest.FakeVehicle {
        // Set first, so @After still releases the facade if a later step fails.
        streaming = true
        (RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager).isBluetoothA2dpOn = true
        payloads["payload-1"] = first
        handle(AvsClientBridgeBase.codec, "AvsClientBridgeBase.getPayload") {
            // getValue throws for an id missing from payloads.
            AvsDirectiveResponse(AvsDirectiveResult(listOf(payloads.getValue((it as AvsPayloadId).payloadId))))
        }
        // Player events are acknowledged with an empty directive list.
        handle(AvsClientBridgeBase.codec, "AvsClientBridgeBase.sendPlayerEvent") { AvsDirectiveResponse(AvsDirectiveResult(emptyList())) }
        handle(AlexaInCarAnalyticsServiceBridge.codec, "AlexaInCarAnalyticsServiceBridge.sendEvent") { null }
        val vehicle = AlexaStreamingFacadeTest.FakeVehicle()
        AlexaSetup.alexaComponent.streamingFacade().init(vehicle)
        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))
        return vehicle
    }

    private fun play(token: String, url: String) =
        AvsDirective("AMAZON", "Play", "", "REPLACE_ALL", AvsAudioItemProperties("item-$token", url, token, "", -1, -1, 0, ""))

    /** Serves mono 8 kHz WAV silence (long.wav 30 s, the others 1 s) and a .pls and an .m3u naming a WAV. */
    private class Streams {
        // Port 0 takes any free port, which url then names.
        private val server = ServerSocket(0)
        val url = "http://localhost:${server.localPort}"
        val requested: MutableList<String> = Collections.synchronizedList(mutableListOf())

        init {
            thread(isDaemon = true) {
                while (true) {
                    // The accept loop ends as soon as accept throws. Each connection is answered
                    // on its own daemon thread and closed by use.
                    val socket = runCatching { server.accept() }.getOrNull() ?: break
                    thread(isDaemon = true) { socket.use { answer(it) } }
                }
            }
        }

        private fun answer(socket: Socket) {
            val reader = socket.getInputStream().bufferedReader()
            // The path is the second word of the request line, for example "GET /list.pls
            // HTTP/1.1" gives "/list.pls".
            val path = reader.readLine().split(" ")[1]
            // Skips the headers up to the blank line or the end of the stream.
            while (reader.readLine()?.isNotEmpty() == true) Unit
            // A fetch made on the main thread finds it waiting in the stream resolver.
            val onMain = Looper.getMainLooper().thread.stackTrace.any { it.className == StreamResolver::class.java.name }
            requested.add(if (onMain) "$path on the main thread" else path)
            // The .pls names pls.wav and the .m3u names m3u.wav. Any other path gets WAV silence,
            // 30 s for /long.wav and 1 s otherwise.
            val (type, body) = when (path) {
                "/list.pls" -> "audio/x-scpls" to "[playlist]\nFile1=$url/pls.wav\nNumberOfEntries=1\n".toByteArray()
                "/list.m3u" -> "audio/x-mpegurl" to "$url/m3u.wav\n".toByteArray()
                else -> "audio/wav" to wav(if (path == "/long.wav") 30 else 1)
            }
            socket.getOutputStream().apply {
                // Content-Length matches the body, and Connection: close matches the socket being
                // closed after one answer.
                write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                write(body)
                flush()
            }
        }
    }

    private fun handle(codec: MessageCodec<Any?>, api: String, answer: (Any?) -> Any?) {
        dart.engine.dartExecutor.setMessageHandler("dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.$api") { message, reply ->
            val argument = (codec.decodeMessage(message) as List<*>?)?.firstOrNull()
            // AnalyticsEvent arguments go to analytics; everything else, null included, goes to
            // avsCalls in order.
            if (argument is AnalyticsEvent) analytics.add(argument) else avsCalls.add(argument)
            reply.reply(codec.encodeMessage(listOf(answer(argument))))
        }
    }

    private companion object {
        /** Takes connections but never answers, so the stream stays buffering. */
        val silentServer = ServerSocket(0)
    }
}
