/*
 * Drives the streaming facade end to end on Robolectric with a fake AVS API and a fake vehicle.
 * The vehicle pushes a payload id, the facade fetches the directive for it, plays it, and reports
 * back to AVS and to the car. Every test starts with the error prompts marked synchronized and
 * Bluetooth A2DP on, and release stops the last setup's streaming after each test. The companion
 * helpers are shared with other test classes; waitFor idles the main looper while it polls,
 * because the facade's work runs on background threads.
 */
package de.torvatec.connected.lib.setup

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import de.torvatec.connected.lib.alexa_in_car.car.IAlexaVehicle
import de.torvatec.connected.lib.alexa_in_car.car.MappingStatus
import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveBehavior
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.apis.avs.IAvsApi
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioMetadata
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerDirectiveContainer
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.AudioProvider
import de.torvatec.connected.lib.apis.avs.models.AvsSettings
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.services.PlayerService
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.net.ServerSocket
import java.util.Collections
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlexaStreamingFacadeTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * A new pair of fakes is made for each test, since JUnit creates a new instance for each test
     * method.
     */
    private val avsApi = FakeAvsApi()
    private val vehicle = FakeVehicle()

    @Before
    fun bluetoothAudio() {
        promptsAlreadySynchronized(context)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        audioManager.isBluetoothA2dpOn = true
    }

    /**
     * Runs after every test, even one that failed, so that no player or subscription carries over
     * into the next test.
     */
    @After
    fun stopStreaming() = release()

    @Test
    fun initStartsThePlayerServiceForThePlayer() {
        val facade = AlexaSetup.setup(context, avsApi)
        facade.init(vehicle)

        // Takes the next started-service intent recorded by the shadow, which here is the one that
        // init sent.
        val started = shadowOf(context).nextStartedService
        assertEquals(PlayerService::class.java.name, started.component?.className)
        // Identity check: the facade returned by setup and the one held by the component share one
        // player.
        assertTrue(facade.audioPlayer === AlexaSetup.alexaComponent.streamingFacade().audioPlayer)
    }

    @Test
    fun directiveFromTheVehicleIsPlayedAndReportedToAvs() {
        avsApi.directives = listOf(play())
        val facade = AlexaSetup.setup(context, avsApi)
        facade.init(vehicle)

        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.GERMANY, false))

        // Events reach the fake off the test thread, so the test polls until a PLAYBACK_STARTED
        // event arrives.
        waitFor { avsApi.events.any { it.event == AudioPlayerEvent.PLAYBACK_STARTED } }
        // There was exactly one fetch, for the id that the vehicle sent.
        assertEquals(listOf("payload-1"), avsApi.fetchedPayloads)
        assertEquals("token-1", avsApi.events.first { it.event == AudioPlayerEvent.PLAYBACK_STARTED }.token)
        assertEquals("item-1", facade.audioPlayer.playlist.currentItem?.id)
    }

    @Test
    fun withoutBluetoothAudioThePlayDirectiveIsRefusedToTheCar() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Turns off the A2DP default that bluetoothAudio set before this test.
        @Suppress("DEPRECATION")
        audioManager.isBluetoothA2dpOn = false
        // A phone that supports SCO off call, as most do, with no Bluetooth device connected.
        shadowOf(audioManager).setIsBluetoothScoAvailableOffCall(true)
        avsApi.directives = listOf(play())
        val facade = AlexaSetup.setup(context, avsApi)
        facade.init(vehicle)

        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))

        // The refusal reaches the car through sendNoBluetoothAudioFound, and nothing is queued in
        // the playlist.
        waitFor { vehicle.noBluetoothAudioFound }
        assertEquals(emptyList<Any>(), facade.audioPlayer.playlist.items)
    }

    @Test
    fun renderPlayerInfoIsSentToTheVehicle() {
        val metadata = AudioMetadata("item-1", "Song", "Artist", "Album", null, null, null, AudioProvider("Radio", null))
        // The fetched container holds both directives, so the player info comes after the play
        // directive.
        avsApi.directives = listOf(play(), AvsAudioPlayerDirective(DirectiveName.RENDER_PLAYER_INFO, audioMetadata = metadata))
        AlexaSetup.setup(context, avsApi).init(vehicle)

        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))

        waitFor { vehicle.audioInfos.isNotEmpty() }
        assertEquals("Radio", vehicle.audioInfos.single().provider?.name)
    }

    @Test
    fun lowVolumeIsRaisedOnceThenAnnouncedInTheCar() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The stream starts at a fifth of its maximum by integer division, so a maximum of 15
        // gives a starting volume of 3.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0)
        avsApi.directives = listOf(play())
        AlexaSetup.setup(context, avsApi).init(vehicle)
        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))

        waitFor { audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == max }
        // Each volume change is followed by a change notification on Settings.System, so that
        // observers of that URI see it; the test waits for the first volume notification before it
        // lowers the volume.
        context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        waitFor { vehicle.volumeNotifications.isNotEmpty() }
        // Dropping the volume to 1 after it was raised must produce a second notification.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)

        waitFor { vehicle.volumeNotifications.size == 2 }
        // The list keeps the order of sending: the first notification, sent at full volume, is
        // NO_NOTIFICATION, and the second is VOLUME_VERY_LOW.
        assertEquals(
            listOf(VolumeNotificationType.NO_NOTIFICATION, VolumeNotificationType.VOLUME_VERY_LOW),
            vehicle.volumeNotifications
        )
    }

    /**
     * Stands in for AVS: every payload id gets the same directives, and the fake records the
     * fetches and the audio player events for the asserts.
     */
    class FakeAvsApi : IAvsApi {
        var directives: List<AvsAudioPlayerDirective> = emptyList()
        /**
         * These are synchronized lists, because the facade adds to them from its own threads while
         * the test reads them.
         */
        val fetchedPayloads: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val events: MutableList<AudioPlayerEventRequest> = Collections.synchronizedList(mutableListOf())

        override fun forwardPlaybackControllerEvent(request: PlaybackControllerRequest) =
            Single.just(AudioPlayerDirectiveContainer())

        override fun forwardAudioPlayerEvent(request: AudioPlayerEventRequest): Single<AudioPlayerDirectiveContainer> {
            events.add(request)
            return Single.just(AudioPlayerDirectiveContainer())
        }

        /**
         * Never emits or completes, so settings never arrive during a test.
         */
        override fun fetchSettings(): Single<AvsSettings> = Single.never()

        override fun fetchDirectiveForPayloadId(payloadId: String): Single<AudioPlayerDirectiveContainer> {
            fetchedPayloads.add(payloadId)
            // Returns the directives that the test set at that moment; with the default, the
            // container holds no directives.
            return Single.just(AudioPlayerDirectiveContainer(directives))
        }
    }

    /**
     * Stands in for the car: it feeds payload ids through a subject and records what the facade
     * sends back.
     */
    class FakeVehicle : IAlexaVehicle {
        /**
         * A PublishSubject drops items that are sent before anyone subscribes, which is why
         * sendDirective waits for an observer.
         */
        val directives: PublishSubject<DirectivePayloadId> = PublishSubject.create()
        val audioInfos: MutableList<IAudioMetadata> = Collections.synchronizedList(mutableListOf())
        val volumeNotifications: MutableList<VolumeNotificationType> = Collections.synchronizedList(mutableListOf())

        /** The facade subscribes on an IO thread, so a directive waits for that subscription. */
        fun sendDirective(payloadId: DirectivePayloadId) {
            waitFor { directives.hasObservers() }
            directives.onNext(payloadId)
        }

        override var vehicleInfo = VehicleInfo("vin", MappingStatus.MAPPED, Locale.US)
        override fun directivesObservable(): Observable<DirectivePayloadId> = directives
        override fun ignoreFastForwardCommand(): Completable = Completable.complete()
        override fun ownerInfoObservable(): Observable<Boolean> = Observable.never()
        override fun sendAudioInfo(audioMetadata: IAudioMetadata) = Completable.fromAction { audioInfos.add(audioMetadata) }
        /**
         * Volatile, because the completable sets it on a facade thread while waitFor reads it on
         * the test thread.
         */
        @Volatile var noBluetoothAudioFound = false
        override fun sendNoBluetoothAudioFound() = Completable.fromAction { noBluetoothAudioFound = true }
        override fun sendPhoneVolumeNotification(volumeStatus: VolumeNotificationType, deviceName: String) =
            Completable.fromAction { volumeNotifications.add(volumeStatus) }
        override fun switchAudioSourceForStreaming(isAlexaPlaying: Boolean): Completable = Completable.complete()
    }

    /**
     * These helpers are shared with PlayerServiceTest; the server socket opens once, when the
     * companion is first used, on a free port that the system picks for port 0.
     */
    companion object {
        /** Takes connections but never answers, so the stream stays buffering. */
        private val silentServer = ServerSocket(0)

        /**
         * A REPLACE_ALL play of item-1 with token-1, whose URL points at the silent server's bound
         * port.
         */
        fun play() = AvsAudioPlayerDirective(
            DirectiveName.PLAY, DirectiveBehavior.REPLACE_ALL,
            audioItem = AudioItem("item-1", "http://localhost:${silentServer.localPort}/stream.mp3", offset = 0, expiryTime = null,
                progressReportDelayInMilliseconds = null, progressReportIntervalInMilliseconds = null, token = "token-1")
        )

        /**
         * The error prompts count as synchronized today, so starting Alexa downloads none (a
         * download would outlive the test, waiting for the network to retry).
         */
        fun promptsAlreadySynchronized(context: Context) {
            // Creates the directory if it is missing, then writes the en_US error prompt file.
            File(context.filesDir, "errorRecordings").apply { mkdirs() }.resolve("alexa_error_en_US.mp3").writeText("mp3")
            // commit writes synchronously, so the last-checked time is stored before the test goes
            // on to setup.
            context.getSharedPreferences("alexa_in_car", Context.MODE_PRIVATE).edit()
                .putLong("alexa_lastCheckedOn", System.currentTimeMillis()).commit()
        }

        /** Ends the streaming of the last setup, so that nothing of it runs on in later tests. */
        fun release() {
            // Reaches the facade through the component, so only the most recent setup is released.
            val facade = AlexaSetup.alexaComponent.streamingFacade()
            val player = facade.audioPlayer
            facade.destroy()
            // A player still in the UNINITIALIZED state is left as it is.
            if (player.currentState != PlayerState.UNINITIALIZED) player.destroy()
            // Runs whatever the teardown posted to the main thread before the next test starts.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * Work posted to the main thread runs only when the looper is idled, and the 10 ms sleep
         * lets background threads move on between checks.
         */
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (!condition()) {
                // Fails with "timed out" once 60 seconds have passed without the condition
                // holding.
                assertTrue("timed out", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }
}
