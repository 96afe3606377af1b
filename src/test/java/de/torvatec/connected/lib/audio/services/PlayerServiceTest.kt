/*
 * Checks that the audio player's service holds a foreground notification on the alexa_audio
 * channel, both before anything plays and once a play directive runs. Each test marks the error
 * prompts synchronized, sets up the facade with a fake AVS API and a fake vehicle, and builds the
 * service from the intent that init started. Each test ends by destroying the service and calling
 * release, so that streaming stops before the next test.
 */
package de.torvatec.connected.lib.audio.services

import android.app.Application
import android.app.Notification
import android.content.Context
import android.media.AudioManager
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.play
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.release
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.waitFor
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.FakeAvsApi
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.FakeVehicle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun playerServiceGoesToTheForegroundWithThePlayerNotificationOncePlaying() {
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isBluetoothA2dpOn = true
        AlexaStreamingFacadeTest.promptsAlreadySynchronized(context)
        val avsApi = FakeAvsApi().apply { directives = listOf(play()) }
        val vehicle = FakeVehicle()
        val facade = AlexaSetup.setup(context, avsApi)
        facade.init(vehicle)
        // init starts the service itself, and nextStartedService is that intent, so the built
        // service is created and started as the system would do it.
        val service = Robolectric.buildService(PlayerService::class.java, shadowOf(context).nextStartedService)
            .create().startCommand(0, 1).get()

        vehicle.sendDirective(DirectivePayloadId("payload-1", Locale.US, false))

        // The player's own notification carries its media session; the one from onCreate does not.
        waitFor { shadowOf(service).lastForegroundNotification?.extras?.containsKey(Notification.EXTRA_MEDIA_SESSION) == true }
        // The service drives the facade's own player rather than a player of its own.
        assertEquals(facade.audioPlayer, service.audioPlayer)
        assertEquals("alexa_audio", shadowOf(service).lastForegroundNotification.channelId)
        // The service is destroyed before release, so that its notification and the facade's
        // streaming both end within this test.
        service.onDestroy()
        release()
    }

    @Test
    fun playerServiceStartedBeforeAnythingPlaysGoesToTheForegroundOnCreate() {
        AlexaStreamingFacadeTest.promptsAlreadySynchronized(context)
        AlexaSetup.setup(context, FakeAvsApi()).init(FakeVehicle())
        val service = Robolectric.buildService(PlayerService::class.java, shadowOf(context).nextStartedService)
            .create().get()

        // Started with startForegroundService, the service must call startForeground though the
        // player has no item yet.
        assertEquals("alexa_audio", shadowOf(service).lastForegroundNotification?.channelId)
        service.onDestroy()
        release()
    }
}
