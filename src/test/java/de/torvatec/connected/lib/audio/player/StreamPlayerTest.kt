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
    private val server = ServerSocket(0)

    @After
    fun close() = server.close()

    private fun newPlayer(): IAudioPlayer {
        val context: Application = RuntimeEnvironment.getApplication()
        val module = StreamingModule(AlexaNotificationProvider())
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
        player.positionObservable.subscribe { positions.add(it) }
        player.stateObservable.subscribe { states.add(it) }

        player.addToQueue(SimplePlayerItem("item-1", "token-1", "http://localhost:${server.localPort}/tone.wav"))
        player.play()

        for (i in 0 until 12000) {
            if (positions.any { it.playingMs > 500 }) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(states.toString(), PlayerState.PLAYING in states)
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
        val exoPlayer = (player.basePlayer as ExoBasePlayer).player

        idleUntil { exoPlayer.isPlaying }
        player.next(PlayerStateTrigger.Internal)
        idleUntil { exoPlayer.isPlaying && exoPlayer.currentMediaItemIndex == 1 }
        player.pause(PlayerStateTrigger.Internal)
        player.seek(1000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PlayerState.PAUSED, player.currentState)
        player.destroy()
    }

    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 12000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    private fun serve(body: ByteArray) = thread(isDaemon = true) {
        while (!server.isClosed) {
            val socket = runCatching { server.accept() }.getOrNull() ?: break
            socket.use {
                val reader = it.getInputStream().bufferedReader()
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
    val data = 8000 * 2 * seconds
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
        .putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
    return ByteArrayOutputStream().apply { write(header.array()); write(ByteArray(data)) }.toByteArray()
}
