/*
 * Checks that a directive payload is fetched from the AVS API at most once per id, and that it is
 * executed at most once. The handler is built through `AlexaModule` with a `FakeAvsApi` that
 * answers with a single play directive. `directives` requests a payload id in either preparing or
 * executing mode. It collects the resulting stream synchronously. `fetchedPayloads` on the fake
 * records each id the handler actually fetched.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

import android.app.Application
import de.torvatec.connected.lib.alexa_in_car.speech.AlexaPlaybackErrorHandlerServiceTest.FakeServiceHandler
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.Companion.play
import de.torvatec.connected.lib.setup.AlexaStreamingFacadeTest.FakeAvsApi
import de.torvatec.connected.lib.setup.di.AlexaModule
import de.torvatec.connected.lib.setup.mocking.MockAlexaAnalytics
import de.torvatec.connected.lib.audio.source.AudioOutputHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioPlayerDirectiveHandlerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Every fetch from this fake returns the same single play directive.
     */
    private val avsApi = FakeAvsApi().apply { directives = listOf(play()) }
    private val handler = AlexaModule(avsApi, context, MockAlexaAnalytics()).run {
        provideAudioPlayerDirectiveHandler(
            provideAlexaCarCommunicator(), avsApi, FakeServiceHandler(), provideAudioPlayerItemFactory(),
            provideAudioPlayerStateValidator(), provideAlexaLanguageStorageService(providePreferences(context)),
            provideIpaAnalytics(), AudioOutputHandler(context)
        )
    }

    /**
     * `blockingGet` waits on the test thread until the directive stream completes, so each call
     * returns the full list. The middle argument of `DirectivePayloadId` is passed as null.
     */
    private fun directives(id: String, preparing: Boolean) =
        handler.getDirectives(DirectivePayloadId(id, null, preparing)).toList().blockingGet()

    @Test
    fun aPreparedPayloadIsFetchedOnceAndExecutedOnce() {
        // The preparing request fetches "p1" and yields its one directive, marked as not executing
        // a prepared directive. The next, non-preparing request yields it marked as executing the
        // prepared one, without a second fetch. After that, "p1" yields nothing.
        assertEquals(listOf(false), directives("p1", preparing = true).map { it.executesPreparedDirective })
        assertEquals(listOf(true), directives("p1", preparing = false).map { it.executesPreparedDirective })
        assertEquals(emptyList<AvsAudioPlayerDirective>(), directives("p1", preparing = false))
        assertEquals(listOf("p1"), avsApi.fetchedPayloads)
    }

    @Test
    fun anExecutedPayloadIsNeitherPreparedNorExecutedAgain() {
        // Executing "p2" directly consumes it. A later prepare or execute of the same id returns
        // no directives, and the id is still fetched only once.
        assertEquals(1, directives("p2", preparing = false).size)
        assertEquals(0, directives("p2", preparing = true).size)
        assertEquals(0, directives("p2", preparing = false).size)
        assertEquals(listOf("p2"), avsApi.fetchedPayloads)
    }
}
