/*
 * Checks how playback error prompts are downloaded and played. The first test starts a one-shot
 * HTTP server on a free local port that answers with a zip. It points the gateway URL at that
 * server with an API key, then runs the error file synchronization until it ends. It checks the
 * extracted prompt file, the request line and the key header. The other two tests write a prompt
 * file themselves and register its duration with `ShadowMediaPlayer`. They then play it through a
 * service built by `errorHandlerService`. The nested fakes give that service a zip API that never
 * answers, an audio service handler that never loads a player, a last-sync date of "now" and a
 * fixed Alexa language.
 */
package de.torvatec.connected.lib.alexa_in_car.speech

import android.app.Application
import android.media.MediaPlayer
import android.os.Looper
import de.torvatec.connected.lib.alexa_in_car.car.AlexaVehicleCommunicator
import de.torvatec.connected.lib.apis.avs.IAvsPrerecordedAudioApi
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.waitFor
import de.torvatec.connected.lib.setup.mocking.MockAlexaAnalytics
import de.torvatec.connected.lib.util.ConnectivityProvider
import de.torvatec.connected.lib.util.IPreferences
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AlexaPlaybackErrorHandlerServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun errorPromptsAreDownloadedFromTheGatewayWithTheApiKey() {
        // The server thread adds lines while the test thread reads them, so the list is
        // synchronized.
        val requests = Collections.synchronizedList(mutableListOf<String>())
        // Each entry in the zip holds its own name as content, which is enough for the file to be
        // extracted.
        val zip = zipOf("alexa_error_en_US.mp3", "alexa_error_de_DE.mp3")
        // Port 0 lets the system pick a free port. `use` closes the server once the block ends.
        ServerSocket(0).use { server ->
            thread(isDaemon = true) {
                // Only one connection is accepted, so the download must happen in a single
                // request.
                server.accept().use { socket ->
                    val reader = socket.getInputStream().bufferedReader()
                    // Reads the request line and the headers up to the first empty line, which
                    // ends an HTTP header block. Each line is recorded. The body is never read.
                    generateSequence { reader.readLine()?.takeIf { it.isNotEmpty() } }.forEach { requests.add(it) }
                    socket.getOutputStream().apply {
                        // `Content-Length` and `Connection: close` let the client know where the
                        // zip ends.
                        write("HTTP/1.1 200 OK\r\nContent-Length: ${zip.size}\r\nConnection: close\r\n\r\n".toByteArray())
                        write(zip)
                        flush()
                    }
                }
            }
            val facade = AlexaSetup.setup(context, AlexaStreamingFacadeTest.FakeAvsApi())
            // This sends the download to the local server, with "key-1" as the key expected back
            // in a request header.
            AlexaSetup.setOmcGatewayUrl("http://localhost:${server.localPort}/", "key-1")

            val synchronization = facade.subscribeToErrorFileSynchronization()

            // `waitFor` polls until the subscription reports itself disposed. The file check below
            // runs only after that.
            waitFor { synchronization.isDisposed }
            assertTrue(File(context.filesDir, "errorRecordings/alexa_error_de_DE.mp3").exists())
        }
        // The server is closed by this point, so all lines are recorded. The first line is the
        // HTTP request line.
        assertEquals("GET /eadrax-avss/prerecordedaudio/alexa_error_all.zip HTTP/1.1", requests.first())
        // The whole request list is the failure message, so a missing header shows what was sent
        // instead.
        assertTrue(requests.toString(), "Ocp-Apim-Subscription-Key: key-1" in requests)
    }

    @Test
    fun aSecondPromptWithinTenSecondsIsSkipped() {
        // The content is only a placeholder. The shadow player takes its duration from the media
        // info registered next, not from the file.
        val prompt = File(context.filesDir, "errorRecordings/alexa_error_de_DE.mp3").apply { parentFile!!.mkdirs(); writeText("mp3") }
        // `MediaInfo(2000, 0)` gives a 2000 ms duration and no preparation delay, so the first
        // prompt finishes quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prompt.absolutePath), ShadowMediaPlayer.MediaInfo(2000, 0))
        val service = errorHandlerService(Locale.GERMANY)

        val done = Collections.synchronizedList(mutableListOf<String>())
        // Both prompts are requested right away, so the second one falls inside the ten-second
        // window named by the test.
        val first = service.playPlaybackErrorMessage().subscribe { done.add("first") }
        val second = service.playPlaybackErrorMessage().subscribe { done.add("second") }

        waitFor { done.isNotEmpty() }
        // After the first prompt completes, the main looper is drained 20 times, about 200 ms of
        // real time. This gives a second completion every chance to arrive before the count is
        // checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(1, done.size)
        first.dispose()
        second.dispose()
    }

    @Test
    fun aPromptCancelledByANewerErrorReleasesItsPlayer() {
        val prompt = File(context.filesDir, "errorRecordings/alexa_error_de_DE.mp3").apply { parentFile!!.mkdirs(); writeText("mp3") }
        // A 60-second duration keeps the prompt playing when the subscription is disposed, so the
        // release comes from cancellation and not from the prompt ending.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prompt.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val players = Collections.synchronizedList(mutableListOf<MediaPlayer>())
        // Records every `MediaPlayer` that is created, so the test can inspect the player the
        // service used.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }

        val message = errorHandlerService(Locale.GERMANY).playPlaybackErrorMessage().subscribe()
        // `single()` also asserts that exactly one player was created.
        waitFor { players.isNotEmpty() && players.single().isPlaying }
        message.dispose()

        // The shadow player reaches END only after it is released, so this waits for the release
        // caused by disposal.
        waitFor { shadowOf(players.single()).state == ShadowMediaPlayer.State.END }
    }

    /**
     * The zip API never emits, and `getLastCheckedOn` returns the current time. `highFive` is
     * called on the communicator with a `FakeVehicle` before the service gets it.
     */
    private fun errorHandlerService(language: Locale) = AlexaPlaybackErrorHandlerService(
        context.filesDir, FakeZipApi(), FakeServiceHandler(), AlexaVehicleCommunicator().apply {
            highFive(AlexaStreamingFacadeTest.FakeVehicle())
        }, context, FakeLastSync(), FakeLanguage(language), MockAlexaAnalytics(), ConnectivityProvider(context)
    )

    /**
     * Each name becomes an entry whose content is the name's own bytes. Closing the
     * `ZipOutputStream` in `use` writes the central directory before the bytes are taken.
     */
    private fun zipOf(vararg names: String): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip -> names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) } }
    }.toByteArray()

    class FakeZipApi : IAvsPrerecordedAudioApi {
        // `Single.never()` neither emits nor fails, so no download happens through this API.
        override fun getZipFile(): Single<ResponseBody> = Single.never()
    }

    class FakeServiceHandler : IAudioPlayerServiceHandler {
        override val loadedPlayer = Observable.never<de.torvatec.connected.lib.audio.player.IAudioPlayer>()
        override fun destroy() = Unit
        override fun stopService(reason: String): Completable = Completable.complete()
    }

    class FakeLastSync : IAlexaErrorMessageLastSyncStorageService {
        override fun setLastCheckedOn(value: Date) = Unit
        /**
         * Returns a new `Date` on each call, which is always the current time.
         */
        override fun getLastCheckedOn() = Date()
    }

    class FakeLanguage(private val language: Locale) : IAlexaLanguageStorageService {
        override fun setAlexaLanguage(value: Locale) = Unit
        override fun getAlexaLanguage() = language
    }
}
