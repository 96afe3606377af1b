/*
 * Feeds PLAY directives and player events to `AudioPlayerStateValidator` and checks which
 * validation errors its callback reports. The validator gets a clock fixed at 1000 ms, and each
 * event is passed that same time. The callback appends every reported error to `errors`, in report
 * order. The order is asserted as a whole list. `play` builds a PLAY directive whose audio item
 * carries the token, the start offset, the expected previous token and the queue behavior. `event`
 * builds an event request for a token and an offset.
 */
package de.torvatec.connected.lib.alexa_in_car.events.validation

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveBehavior
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator.ValidationError
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.util.ITimeProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class AudioPlayerStateValidatorTest {
    private val errors = mutableListOf<ValidationError>()
    /**
     * The clock is fixed, so every timestamp the validator reads is 1000 ms and no result depends
     * on real time.
     */
    private val validator = AudioPlayerStateValidator(object : ITimeProvider {
        override fun currentTimeMillis() = 1_000L
    }).apply {
        validatorCallback = object : IAudioPlayerStateValidator.ValidatorCallback {
            override fun onValidationError(validationError: ValidationError, msg: String) {
                errors.add(validationError)
            }
        }
    }

    /**
     * The behavior defaults to `REPLACE_ALL` and the expected previous token to null. Only the
     * enqueue case sets either one.
     */
    private fun play(token: String, offset: Long = 0, previous: String? = null, behavior: DirectiveBehavior = DirectiveBehavior.REPLACE_ALL) =
        AvsAudioPlayerDirective(DirectiveName.PLAY, behavior, audioItem = AudioItem("id-$token", "http://a.example/$token",
            offset = offset, expiryTime = null, progressReportDelayInMilliseconds = null,
            progressReportIntervalInMilliseconds = null, token = token, expectedPreviousToken = previous))

    private fun event(event: AudioPlayerEvent, token: String?, offset: Long? = 0) =
        AudioPlayerEventRequest(event, token, offset = offset)

    @Test
    fun aPlayedStreamThatStartsAtTheDirectivesOffsetIsValid() {
        // The directive asks playback to start at 5000 ms. A `PLAYBACK_STARTED` for the same token
        // at 5000 ms matches it, so nothing is reported.
        validator.onDirective(play("t1", offset = 5_000))
        validator.onEvent(event(AudioPlayerEvent.PLAYBACK_STARTED, "t1", 5_000), 1_000L)
        assertEquals(emptyList<ValidationError>(), errors)
    }

    @Test
    fun aStartAtAnotherOffsetOrAnEnqueuedItemForAnotherTokenIsReported() {
        validator.onDirective(play("t1", offset = 5_000))
        // Playback of "t1" starts at 0 although the directive said 5000, which yields
        // `WRONG_EVENT_OFFSET` first.
        validator.onEvent(event(AudioPlayerEvent.PLAYBACK_STARTED, "t1", 0), 1_000L)
        // An ENQUEUE whose expected previous token is "other", sent while "t1" was the last item,
        // adds `PREVIOUS_TOKEN_MISMATCH` as the second error.
        validator.onDirective(play("t2", previous = "other", behavior = DirectiveBehavior.ENQUEUE))
        assertEquals(listOf(ValidationError.WRONG_EVENT_OFFSET, ValidationError.PREVIOUS_TOKEN_MISMATCH), errors)
    }

    @Test
    fun aClearedQueueWithoutAClearQueueDirectiveIsUnexpected() {
        // No directive asked to clear the queue, so a `PLAYBACK_QUEUE_CLEARED` event, which has no
        // token and no offset, is reported as `UNEXPECTED_EVENT`.
        validator.onEvent(event(AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED, null, null), 1_000L)
        assertEquals(listOf(ValidationError.UNEXPECTED_EVENT), errors)
    }
}
