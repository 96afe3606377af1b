/*
 * Plays real network streams through the player built by `StreamingModule` under Robolectric. Each
 * test serves bytes from a local socket with `serve` and queues one or two items pointing at it.
 * It then drives the main looper with virtual time until the player state, position or item
 * metadata shows the expected result. The helpers at the end build the served bytes: a silent WAV,
 * an ID3 title tag, silent MP3 frames, and a transport stream that carries the ID3 tag as timed
 * metadata.
 */
package de.torvatec.connected.lib.audio.player

import android.app.Application
import android.os.Looper
import de.torvatec.connected.lib.audio.models.PlayerPosition
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.models.SimplePlayerItem
import de.torvatec.connected.lib.setup.AlexaNotificationProvider
import de.torvatec.connected.lib.setup.di.StreamingModule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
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
class StreamPlayerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server. Closing it in `close`
     * also ends the `serve` loop.
     */
    private val server = ServerSocket(0)

    @After
    fun close() = server.close()

    private fun newPlayer(): IAudioPlayer {
        val context: Application = RuntimeEnvironment.getApplication()
        val module = StreamingModule(AlexaNotificationProvider())
        // The parts are built from one module instance, and the player gets a fresh
        // `CompositeDisposable`.
        return module.providesAudioPlayer(
            module.providesBasePlayer(context, module.providesPlaylistParsers()),
            module.providesCovertArtLoaderService(context), module.providesAudioOutputHandler(context), CompositeDisposable()
        )
    }

    @Test
    fun playsAStreamFromTheNetwork() {
        serve(wav(seconds = 3))
        val player = newPlayer()
        val positions = mutableListOf<PlayerPosition>()
        val states = mutableListOf<PlayerState>()
        // The subscriptions append to plain lists, which are read only after the loop below.
        player.positionObservable.subscribe { positions.add(it) }
        player.stateObservable.subscribe { states.add(it) }

        player.addToQueue(SimplePlayerItem("item-1", "token-1", "http://localhost:${server.localPort}/tone.wav"))
        player.play()

        // Up to 12000 rounds, each advancing the main looper 50 ms of virtual time and sleeping 5
        // ms of real time. The loop stops as soon as any position past 500 ms has been seen.
        for (i in 0 until 12000) {
            if (positions.any { it.playingMs > 500 }) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(states.toString(), PlayerState.PLAYING in states)
        // The three-second WAV must report a total of 3000 ms.
        assertTrue(positions.toString(), positions.any { it.playingMs > 500 && it.totalMs == 3000L })
        player.destroy()
    }

    @Test
    fun seekingWithinThePausedSecondItemKeepsThePlayerPaused() {
        serve(wav(seconds = 3))
        val player = newPlayer()
        val url = "http://localhost:${server.localPort}/tone.wav"
        player.addToQueue(SimplePlayerItem("item-1", "token-1", url))
        player.addToQueue(SimplePlayerItem("item-2", "token-2", url))
        player.play()
        // The cast reaches the underlying player, so the test can wait on its own playing state
        // and item index.
        val exoPlayer = (player.basePlayer as ExoBasePlayer).player

        idleUntil { exoPlayer.isPlaying }
        player.next(PlayerStateTrigger.Internal)
        // Waits until the second queued item is actually playing, so the pause and the seek act on
        // item index 1.
        idleUntil { exoPlayer.isPlaying && exoPlayer.currentMediaItemIndex == 1 }
        player.pause(PlayerStateTrigger.Internal)
        // Seeking to 1000 ms after the pause must not resume playback. Idling the looper lets the
        // seek take effect before the state is checked.
        player.seek(1000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PlayerState.PAUSED, player.currentState)
        player.destroy()
    }

    @Test
    fun timedId3TagsOfAStreamNameTheItemPlaying() {
        // The ID3 title travels inside the transport stream and is expected to land in the item's
        // metadata under the frame id.
        serve(ts(id3Title("Title")))
        val player = newPlayer()
        val item = SimplePlayerItem("item-1", "token-1", "http://localhost:${server.localPort}/tags.ts")
        player.addToQueue(item)
        player.play()

        idleUntil { item.metadata.data.isNotEmpty() }
        assertEquals(mapOf("TIT2" to "Title"), item.metadata.data)
        player.destroy()
    }

    @Test
    fun theId3TagOfAnMp3NamesTheItemPlaying() {
        // The ID3 tag sits at the start of the file, ahead of eight silent frames.
        serve(id3Title("Title") + mp3Frames(8))
        val player = newPlayer()
        val item = SimplePlayerItem("item-1", "token-1", "http://localhost:${server.localPort}/tags.mp3")
        player.addToQueue(item)
        player.play()

        idleUntil { item.metadata.data.isNotEmpty() }
        assertEquals(mapOf("TIT2" to "Title"), item.metadata.data)
        player.destroy()
    }

    /**
     * Same loop as in the first test. If the condition never holds, the final check fails with
     * "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 12000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Every accepted connection gets the same body until the server is closed. A closed server
     * makes `accept` throw, and `runCatching` turns that into null, which ends the loop. The
     * `Content-Type` is audio/wav whatever the body holds.
     */
    private fun serve(body: ByteArray) = thread(isDaemon = true) {
        while (!server.isClosed) {
            val socket = runCatching { server.accept() }.getOrNull() ?: break
            socket.use {
                val reader = it.getInputStream().bufferedReader()
                // Skips the request line and headers up to the empty line or the end of the
                // stream.
                while (reader.readLine()?.isNotEmpty() == true) Unit
                it.getOutputStream().apply {
                    write("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                    write(body)
                    flush()
                }
            }
        }
    }
}

/** Mono 16-bit PCM silence at 8 kHz. */
internal fun wav(seconds: Int): ByteArray {
    // 8000 samples a second at 2 bytes each. Three seconds gives 48000 bytes of data.
    val data = 8000 * 2 * seconds
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
        .putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
    // The data is all zero bytes, which is silence.
    return ByteArrayOutputStream().apply { write(header.array()); write(ByteArray(data)) }.toByteArray()
}

/** An ID3v2.4 tag with one UTF-8 title frame. */
internal fun id3Title(title: String): ByteArray {
    // A tag with the version bytes, a flags byte and a size whose last byte is 11 plus the text
    // length. That covers the 10-byte frame header, the encoding byte and the text. The frame size
    // is the encoding byte plus the text, and encoding 3 marks UTF-8. For "Title", 5 bytes, the
    // tag size is 16, the frame size is 6, and 26 bytes come out.
    val text = title.toByteArray()
    return "ID3".toByteArray() + byteArrayOf(4, 0, 0, 0, 0, 0, (11 + text.size).toByte()) +
        "TIT2".toByteArray() + byteArrayOf(0, 0, 0, (1 + text.size).toByte(), 0, 0, 3) + text
}

/** Silent MPEG-1 Layer III frames, 128 kbit/s at 44.1 kHz. */
internal fun mp3Frames(count: Int) = ByteArray(417 * count) { if (it % 417 == 0) -1 else if (it % 417 == 1) -5 else if (it % 417 == 2) -112 else 0 }

/** An MPEG transport stream whose one program carries [id3] as timed metadata at its start. */
internal fun ts(id3: ByteArray): ByteArray {
    // A 188-byte packet prefilled with 0xFF. Its four header bytes carry the PID split over the
    // second and third bytes. The payload is copied in from offset 4, and whatever it does not
    // cover stays 0xFF.
    fun packet(pid: Int, payload: ByteArray) = ByteArray(188) { -1 }.also {
        byteArrayOf(0x47, (0x40 or (pid shr 8)).toByte(), pid.toByte(), 0x10).copyInto(it)
        payload.copyInto(it, 4)
    }
    // A table after its pointer field, closed by its MPEG-2 CRC.
    fun section(vararg body: Int): ByteArray {
        // A CRC-32 that starts with all bits set. It shifts each byte into the top and runs eight
        // rounds that xor in the 0x04C11DB7 polynomial whenever the top bit is set. No final
        // inversion is applied.
        var crc = -1
        for (byte in body) {
            crc = crc xor (byte shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        // The leading zero is the pointer field. Body values above 127 wrap when they become
        // bytes, and the CRC is appended big-endian.
        return byteArrayOf(0) + body.map { it.toByte() }.toByteArray() + ByteBuffer.allocate(4).putInt(crc).array()
    }
    val pat = section(0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0)
    val pmt = section(0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0, 0xF0, 0, 0x15, 0xE1, 0, 0xF0, 0)
    // The length byte counts the 8 bytes that follow it, plus the tag. For the 26-byte "Title" tag
    // it is 34.
    val pes = byteArrayOf(0, 0, 1, -67, 0, (8 + id3.size).toByte(), -124, -128, 5, 0x21, 0, 1, 0, 1) + id3
    // Five 188-byte packets, 940 bytes in all: the two tables, the PES packet carrying the ID3
    // tag, and two packets on PID 0x1FFF with no payload.
    return packet(0, pat) + packet(0x1000, pmt) + packet(0x100, pes) + packet(0x1FFF, byteArrayOf()) + packet(0x1FFF, byteArrayOf())
}
