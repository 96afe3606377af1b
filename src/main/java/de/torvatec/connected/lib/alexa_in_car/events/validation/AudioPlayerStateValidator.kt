/*
 * Checks AudioPlayer directives, and the events the player sends back, against a state machine
 * plus timing, token and offset rules, and reports each violation to the logger and the optional
 * callback. onDirective records accepted PLAY directives by token and registers events that should
 * follow within a delay. onEvent consumes those expectations, advances AudioPlayerState (falling
 * back to a best guess when a transition is rejected), tracks stream timing, and checks tokens and
 * offsets. A PLAYBACK_FINISHED for a known directive triggers checks on media length, progress
 * reports and NearlyFinished, using the events collected since the last PLAYBACK_STARTED. Both
 * entry points lock the instance, and the expectation list also locks on itself.
 */
package de.torvatec.connected.lib.alexa_in_car.events.validation

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveBehavior
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.logging.Loggers
import de.torvatec.connected.lib.util.ITimeProvider
import de.torvatec.connected.lib.util.kotlin_extensions.isNotEmpty
import de.torvatec.connected.lib.util.kotlin_extensions.millisAsDuration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every timestamp comes from clock.currentTimeMillis(), read once at the start of each onDirective
 * and onEvent call and passed down from there.
 */
class AudioPlayerStateValidator(
        private val clock: ITimeProvider
) : IAudioPlayerStateValidator {

    /**
     * While null, violations are only logged.
     */
    override var validatorCallback: IAudioPlayerStateValidator.ValidatorCallback? = null
    /**
     * Changed only in onEvent, and only after the event has been validated against the previous
     * state.
     */
    private var currentState: AudioPlayerState = AudioPlayerState.Idle

    /**
     * Set only when a PLAY directive passes the previous-token check.
     */
    private var currentToken: String? = null
    /**
     * Overwritten with currentToken at the start of every directive, not only PLAY, so during a
     * PLAY it holds the token of the last accepted PLAY.
     */
    private var previousToken: String? = null
    /**
     * Stays null until the first progress event that carries a token.
     */
    private var audioStreamState: AudioStreamState? = null
    /**
     * Entries are never removed; a later PLAY with the same token replaces the earlier directive.
     */
    private val playDirectivesByToken = mutableMapOf<String, AvsAudioPlayerDirective>()
    /**
     * Cleared on every PLAYBACK_STARTED, so it holds the events of the current track, whatever
     * their token.
     */
    private val streamEvents = mutableListOf<AudioPlayerEventRequest>()
    /**
     * Filled by directives and drained by matching events or by expiry; the same event type may be
     * expected several times.
     */
    private val expectedEvents = mutableListOf<EventExpectation>()

    /**
     * positionMillis is the offset of the last progress event; offsetDelayMillis is how far the
     * reported position lags behind wall-clock time once pauses, buffering and queue delay are
     * subtracted.
     */
    data class AudioStreamState(
            val id: String,
            val startOffset: Long,
            val startedTimestamp: Long,
            val positionMillis: Long?,
            val lastUpdateTimestamp: Long,
            val bufferedMillis: Long,
            val pausedMillis: Long,
            val offsetDelayMillis: Long)

    /**
     * timestamp is when the expectation was registered; timeout is its maximum age before it
     * counts as missing.
     */
    data class EventExpectation(
            val eventType: AudioPlayerEvent,
            val timestamp: Long,
            val timeout: Long)

    /**
     * Drops and reports expectations strictly older than their timeout, e.g. registered at 1000
     * with timeout 20000, it is reported at 21001 but not at 21000.
     */
    private fun checkExpectedEvents(currentTime: Long) {
        synchronized(expectedEvents) {
            expectedEvents.removeAll { expectation ->
                val timeDiff = currentTime - expectation.timestamp

                if (timeDiff > expectation.timeout) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.EVENT_MISSING, "Did not receive event ${expectation.eventType}! Was expected at ${formatDate(expectation.timestamp)}")
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Each call adds one entry that a single matching event consumes.
     */
    private fun expectEvent(eventType: AudioPlayerEvent, currentTime: Long, timeout: Long = DEFAULT_MAX_EVENT_DELAY_MS) {
        synchronized(expectedEvents) {
            expectedEvents.add(EventExpectation(eventType, currentTime, timeout))
        }
    }

    /**
     * Paused and BufferUnderrun also count as playing, so stopping them should still produce
     * PLAYBACK_STOPPED.
     */
    private fun expectStopEventIfPlaying(currentTime: Long) {
        if (isPlayingStream()) {
            expectEvent(AudioPlayerEvent.PLAYBACK_STOPPED, currentTime)
        }
    }

    /**
     * A new formatter per call, in the default time zone, so no SimpleDateFormat instance is
     * shared between threads.
     */
    private fun formatDate(timeMillis: Long): String {
        return SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))
    }

    private fun isPlayingStream(): Boolean {
        return currentState == AudioPlayerState.Playing ||
                currentState == AudioPlayerState.Paused ||
                currentState == AudioPlayerState.BufferUnderrun
    }

    private val logger = Loggers.alexaLogger

    override fun reportValidationError(validationErrorType: IAudioPlayerStateValidator.ValidationError, errorMessage: String) {
        logger.error("$validationErrorType: $errorMessage")
        validatorCallback?.onValidationError(validationErrorType, errorMessage)
    }

    @Synchronized
    override fun onDirective(directive: AvsAudioPlayerDirective) {
        val currentTime = clock.currentTimeMillis()
        // Expired expectations are reported before this directive adds new ones.
        checkExpectedEvents(currentTime)

        logDirectiveReceived(directive)
        previousToken = currentToken

        when (directive.name) {
            DirectiveName.PLAY -> {
                // Only a replacing PLAY interrupts the current stream; other behaviors enqueue
                // without expecting a start.
                if (directive.behavior == DirectiveBehavior.REPLACE_ALL) {
                    expectStopEventIfPlaying(currentTime)
                    expectEvent(AudioPlayerEvent.PLAYBACK_STARTED, currentTime)
                }

                val audioItem = directive.audioItem
                if (audioItem == null) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.BAD_DIRECTIVE_RECEIVED, "PLAY directive without audio item: $directive")
                    // The expectations registered above stay in place even though the directive is
                    // rejected, and currentToken is left unchanged.
                    return
                }

                val progressReportIntervalInMilliseconds = audioItem.progressReportIntervalInMilliseconds
                // A null interval means no interval reports; a non-positive one is reported but
                // the directive is still recorded.
                if (progressReportIntervalInMilliseconds != null && progressReportIntervalInMilliseconds <= 0) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.BAD_DIRECTIVE_RECEIVED, "Invalid progress report interval ($progressReportIntervalInMilliseconds) in item $audioItem")
                }

                // The check runs only when both tokens are non-empty. On a mismatch the directive
                // is not stored, so later events with its token find no play directive.
                if (audioItem.expectedPreviousToken.isNotEmpty() && previousToken.isNotEmpty() && audioItem.expectedPreviousToken != previousToken) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.PREVIOUS_TOKEN_MISMATCH, "PLAY directive does not match previousToken=$previousToken: $directive")
                } else {
                    playDirectivesByToken[audioItem.token] = directive
                    currentToken = audioItem.token
                }
            }
            DirectiveName.CLEAR_QUEUE -> {
                // Only CLEAR_ALL stops the current stream; QUEUE_CLEARED is expected for every
                // CLEAR_QUEUE.
                if (directive.behavior == DirectiveBehavior.CLEAR_ALL) {
                    expectStopEventIfPlaying(currentTime)
                }
                expectEvent(AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED, currentTime)
            }
            DirectiveName.STOP -> {
                expectStopEventIfPlaying(currentTime)
            }
            // These register no expectations; the token copy above has still happened.
            DirectiveName.RENDER_PLAYER_INFO,
            null -> return
        }
    }

    private fun logDirectiveReceived(directive: AvsAudioPlayerDirective) {
        if (directive.name == DirectiveName.RENDER_PLAYER_INFO) {
            logger.debug("Directive: ${directive.name}: ${directive.audioMetadata?.artist} - ${directive.audioMetadata?.songTitle}")
        } else {
            logger.debug("Directive: ${directive.name} / ${directive.behavior}")
        }
    }

    @Synchronized
    override fun onEvent(event: AudioPlayerEventRequest, originalCreationMillis: Long) {
        val currentTime = clock.currentTimeMillis()
        // Taken before the update so the offset checks below compare against the previous event's
        // position.
        val lastStreamState = audioStreamState

        if (ITEM_PROGRESS_EVENTS.contains(event.event)) {
            // Time the event spent queued, e.g. created at 5000 and handled at 5300 gives 300.
            val delayMillis = currentTime - originalCreationMillis
            updateAudioStreamState(event, currentTime, delayMillis)
            logger.debug("Event: ${event.event}  (offset: ${event.formattedOffset}; paused: ${audioStreamState?.pausedMillis}; buffered: ${audioStreamState?.bufferedMillis}; queue: $delayMillis; delay: ${audioStreamState?.offsetDelayMillis})")
        } else {
            logger.debug("Event: ${event.event}")
        }

        val directive = playDirectivesByToken[event.token]

        // Runs before the transition so the result decides whether an item-independent event was
        // allowed.
        val satisfyEventExpectation = satisfyEventExpectation(event, currentTime)

        var oldState: AudioPlayerState = currentState
        var newState: AudioPlayerState
        try {
            // The state's onEvent throws UnexpectedEventError when it does not allow this event.
            newState = oldState.onEvent(event)

            if (!satisfyEventExpectation) {
                // STOPPED and QUEUE_CLEARED are only legitimate when a directive asked for them;
                // other events may arrive unprompted.
                if (ITEM_INDEPENDENT_EVENTS.contains(event.event)) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.UNEXPECTED_EVENT, "During $oldState did not expect event $event")
                }
            }
        } catch (e: IAudioPlayerStateValidator.UnexpectedEventError) {
            newState = recoverStateForEvent(event)
            reportValidationError(IAudioPlayerStateValidator.ValidationError.UNEXPECTED_EVENT, "During $oldState did not expect event $event -> Assuming new state: $newState")
        }

        // Starting a track resets the history, leaving the start event as its first entry.
        if (event.event == AudioPlayerEvent.PLAYBACK_STARTED) {
            streamEvents.clear()
        }
        streamEvents.add(event)

        if (oldState != newState) {
            logger.debug("Changing state to $newState")
            currentState = newState
        }

        val offset = event.offset
        // A negative offset is reported, but the remaining checks still run.
        if (offset != null && offset < 0) {
            reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "Event used negative offset $offset: $event")
        }

        val token = event.token
        if (token == null) {
            if (event.event == AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED) {
                // A cleared queue may come without a token.
            } else {
                reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_TOKEN, "Token is null for event $event")
            }
            // Events without a token skip all offset and finish checks.
            return
        } else {
            if (directive == null) {
                // Processing continues; with no directive the start offset is then expected to be
                // 0.
                reportValidationError(IAudioPlayerStateValidator.ValidationError.UNEXPECTED_EVENT, "Could not find play directive for event: $event")
            }
        }
        if (event.event == AudioPlayerEvent.PLAYBACK_STARTED) {
            // Warns when a stream that finished is restarted under the token of the previous
            // stream state.
            if (oldState == AudioPlayerState.Finished && lastStreamState?.id == event.token) {
                logger.warn("New stream keeps using the old token: ${event.token}")
            }

            val expectedOffset = directive?.audioItem?.offset
            // A directive offset of 30000 requires PlaybackStarted at exactly 30000; without a
            // directive offset only 0 passes; a missing offset always fails.
            if (event.offset == null || (expectedOffset != null && event.offset != expectedOffset) || (expectedOffset == null && event.offset != 0L)) {
                reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "PlaybackStarted used offset ${event.formattedOffset} while the play directive used offset $expectedOffset")
            }
        } else {
            if (event.offset != null) {
                if (lastStreamState != null) {
                    // Offsets are compared only within the same stream token.
                    if (token != lastStreamState.id) {
                        reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_TOKEN, "Received event ${event.event} with different token. Previous token: ${lastStreamState.id}, new: $token")
                    } else {
                        if (lastStreamState.positionMillis != null) {
                            // Offsets may stay equal or grow, but after Paused or Stopped the next
                            // event must repeat the position exactly, e.g. paused at 45000 then
                            // resumed at 45500 is reported.
                            if (event.offset >= lastStreamState.positionMillis) {
                                if (oldState == AudioPlayerState.Paused || oldState == AudioPlayerState.Stopped) {
                                    // Verify that the stopped/paused offset has not changed
                                    if (event.offset != lastStreamState.positionMillis) {
                                        reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "Offset of the previous $oldState state (${lastStreamState.positionMillis}) was not repeated in the subsequent event: $event")
                                    }
                                }
                            } else {
                                reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "Offset decreased from ${lastStreamState.positionMillis} to ${event.offset} in event $event")
                            }
                        }
                    }
                }
            } else {
                // Only STOPPED and QUEUE_CLEARED may omit the offset.
                if (!ITEM_INDEPENDENT_EVENTS.contains(event.event)) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "Event has no offset: $event")
                }
            }
        }

        // Finish checks need the directive; events with an unknown token are skipped here.
        if (event.event == AudioPlayerEvent.PLAYBACK_FINISHED && directive != null) {
            validatePlaybackFinished(directive, event)
        }
    }

    /**
     * Consumes the oldest expectation of the same type. Lateness is measured against
     * DEFAULT_MAX_EVENT_DELAY_MS, and since onEvent does not expire expectations beforehand, a
     * match here can already be overdue and gets reported as very late rather than missing.
     * Re-entering the expectedEvents lock in checkExpectedEvents is allowed because JVM monitors
     * are reentrant.
     */
    private fun satisfyEventExpectation(event: AudioPlayerEventRequest, currentTime: Long): Boolean {
        synchronized(expectedEvents) {
            val eventExpectation = expectedEvents.find { it.eventType == event.event }

            var satisfied = false
            if (eventExpectation != null) {
                expectedEvents.remove(eventExpectation)
                satisfied = true

                val timeDiff = currentTime - eventExpectation.timestamp
                if (timeDiff > DEFAULT_MAX_EVENT_DELAY_MS) {
                    reportValidationError(IAudioPlayerStateValidator.ValidationError.EVENT_MISSING,
                            "Received expected event ${eventExpectation.eventType} very late; was expected at ${formatDate(eventExpectation.timestamp)}")
                }
            }

            // Check for new violations
            checkExpectedEvents(currentTime)
            return satisfied
        }
    }

    /**
     * Used only after the state machine rejects an event, so validation can continue from a
     * plausible state.
     */
    private fun recoverStateForEvent(event: AudioPlayerEventRequest): AudioPlayerState {
        // Best-guess state after an event the current state did not accept
        return when (event.event) {
            AudioPlayerEvent.PLAYBACK_FAILED ->
                AudioPlayerState.Stopped
            AudioPlayerEvent.PROGRESS_REPORT_INTERVAL_ELAPSED,
            AudioPlayerEvent.PROGRESS_REPORT_DELAY_ELAPSED,
            AudioPlayerEvent.PLAYBACK_RESUMED,
            AudioPlayerEvent.PLAYBACK_STUTTER_FINISHED,
            AudioPlayerEvent.PLAYBACK_STARTED,
            AudioPlayerEvent.PLAYBACK_NEARLY_FINISHED ->
                AudioPlayerState.Playing
            AudioPlayerEvent.PLAYBACK_PAUSED -> AudioPlayerState.Paused
            AudioPlayerEvent.PLAYBACK_STOPPED,
            AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED ->
                AudioPlayerState.Stopped
            AudioPlayerEvent.PLAYBACK_STUTTER_STARTED -> AudioPlayerState.BufferUnderrun
            AudioPlayerEvent.PLAYBACK_FINISHED -> AudioPlayerState.Finished
        }
    }

    /**
     * Called before the transition, so currentState is the state the stream was in since the last
     * update. Example: started at 10000 with offset 0, an event at 40000 with offset 29000, no
     * pauses or buffering and 200 ms queue delay gives 40000-10000-29000-200 = 800 ms delay.
     */
    private fun updateAudioStreamState(event: AudioPlayerEventRequest, currentTime: Long, delayMillis: Long) {
        // Without a token the stream state stays unchanged.
        val token = event.token ?: return
        val lastStreamState = audioStreamState
        val currentState = currentState

        // A new token, or a restart, begins a fresh stream with all counters at zero.
        audioStreamState = if (lastStreamState == null || lastStreamState.id != token || event.event == AudioPlayerEvent.PLAYBACK_STARTED) {
            val startOffset = event.offset ?: 0L
            AudioStreamState(token, startOffset, currentTime, event.offset, currentTime, 0, 0, 0)
        } else {
            val pauseTimeSince = currentTime - lastStreamState.lastUpdateTimestamp
            var offsetDelay = lastStreamState.offsetDelayMillis
            var bufferTime = lastStreamState.bufferedMillis
            var pauseTime = lastStreamState.pausedMillis

            // The whole interval is attributed to pausing or buffering based on the previous
            // state; in those states the offset delay keeps its last value.
            if (currentState == AudioPlayerState.Paused) {
                pauseTime += pauseTimeSince
            } else if (currentState == AudioPlayerState.BufferUnderrun) {
                bufferTime += pauseTimeSince
            } else if (event.offset != null) {
                val offsetDiff = event.offset - lastStreamState.startOffset
                val streamTimeSinceStart = currentTime - lastStreamState.startedTimestamp
                offsetDelay = streamTimeSinceStart - offsetDiff - pauseTime - bufferTime - delayMillis
            }

            // positionMillis takes the event offset even when that is null, which disables the
            // decrease check for the next event.
            AudioStreamState(token, lastStreamState.startOffset, lastStreamState.startedTimestamp, event.offset, currentTime, bufferTime, pauseTime, offsetDelay)
        }
    }

    /**
     * Counts only events since the last PLAYBACK_STARTED, of any token; too few is reported as
     * missing, too many as unexpected.
     */
    private fun validateEventsSent(eventType: AudioPlayerEvent, times: Int): List<AudioPlayerEventRequest> {
        val events = streamEvents.filter { it.event == eventType }.toList()
        val eventCount = events.size
        if (eventCount < times) {
            reportValidationError(IAudioPlayerStateValidator.ValidationError.EVENT_MISSING, "Missing event $eventType. It was sent $eventCount times during this track.")
        } else if (eventCount > times) {
            reportValidationError(IAudioPlayerStateValidator.ValidationError.UNEXPECTED_EVENT, "Event $eventType was sent too often (expected $times events): $events")
        }
        return events
    }

    private fun validatePlaybackFinished(playDirective: AvsAudioPlayerDirective, finishedEvent: AudioPlayerEventRequest) {

        val directiveMediaLength = playDirective.audioMetadata?.mediaLengthInMillis
        if (directiveMediaLength != null) {
            val offset = finishedEvent.offset
            // The finish offset must equal the media length exactly.
            if (offset == null || offset != directiveMediaLength) {
                reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "PlaybackFinished ended at offset ${finishedEvent.formattedOffset} while play directive reported a mediaLength of ${directiveMediaLength.millisAsDuration()}")
            }
        }

        val audioItem = playDirective.audioItem

        // Progress reports can only be checked against a known end position.
        val finishOffset = finishedEvent.offset
        if (finishOffset != null) {
            if (audioItem != null) {
                val progressReportDelayInMilliseconds = audioItem.progressReportDelayInMilliseconds
                if (progressReportDelayInMilliseconds != null) {
                    validateProgressReportDelayReceived(audioItem, progressReportDelayInMilliseconds, finishOffset)
                }
            }

            if (audioItem != null) {
                val progressReportIntervalInMilliseconds = audioItem.progressReportIntervalInMilliseconds
                // A non-positive interval was already reported for the directive and cannot be stepped through
                if (progressReportIntervalInMilliseconds != null && progressReportIntervalInMilliseconds > 0) {
                    validateProgressReportIntervalReceived(audioItem, progressReportIntervalInMilliseconds, finishOffset)
                }
            }
        }

        // The first NearlyFinished is still checked for distance even if the count was wrong.
        val nearlyFinishedEvent = validateEventsSent(AudioPlayerEvent.PLAYBACK_NEARLY_FINISHED, 1).firstOrNull()
        if (nearlyFinishedEvent != null && nearlyFinishedEvent.offset != null && finishedEvent.offset != null) {
            val explicitNearlyFinishedDiff = finishedEvent.offset - nearlyFinishedEvent.offset
            // E.g. finishing at 180000 with NearlyFinished at 150000 leaves 30000 ms, which
            // exceeds 25000 and is reported.
            if (explicitNearlyFinishedDiff > NEARLY_FINISHED_MAX_DISTANCE_TO_END_MS) {
                reportValidationError(IAudioPlayerStateValidator.ValidationError.WRONG_EVENT_OFFSET, "NearlyFinished was too early: nearly finished at ${nearlyFinishedEvent.formattedOffset} while audio finishes at ${finishedEvent.formattedOffset}")
            }
        }
    }

    private fun validateProgressReportDelayReceived(audioItem: AudioItem, progressReportDelayMs: Long, endPosition: Long) {
        // Applies only if the track started at or before the delay point and reached it, e.g.
        // start 0, delay 60000, finish 180000.
        if (audioItem.offset <= progressReportDelayMs && endPosition >= progressReportDelayMs) {
            val reportEvents =  streamEvents.filter { it.event == AudioPlayerEvent.PROGRESS_REPORT_DELAY_ELAPSED && it.token == audioItem.token }.toList()

            var error: String? = null
            if (reportEvents.isEmpty()) {
                error = "Did not receive the progress report! Was expected at $progressReportDelayMs"
            } else if (reportEvents.size == 1) {
                // A missing offset becomes -1 so it cannot fall within the tolerance of any
                // non-negative delay.
                val progressReportTime = reportEvents.first().offset ?: -1L
                if (Math.abs(progressReportTime - progressReportDelayMs) <= 1000L) {
                    // Allow up to one second of variance.
                    return
                } else {
                    error = "Expected the progress report delay at $progressReportDelayMs but got it at $progressReportTime"
                }
            } else {
                // Duplicates are reported as unexpected and skip the missing-event report below.
                reportValidationError(IAudioPlayerStateValidator.ValidationError.UNEXPECTED_EVENT, "Had received ${reportEvents.size} progress reports: $reportEvents")
                return
            }

            if (error != null) {
                reportValidationError(IAudioPlayerStateValidator.ValidationError.EVENT_MISSING, error)
            }
        }
    }

    /**
     * Checks each interval multiple below the end, e.g. interval 10000 and end 35000 gives 10000,
     * 20000 and 30000; points before the start offset are skipped. Each point needs a matching
     * report within 1000 ms, and one report may satisfy more than one point.
     */
    private fun validateProgressReportIntervalReceived(audioItem: AudioItem, progressReportIntervalMs: Long, endPosition: Long) {
        (progressReportIntervalMs until endPosition step progressReportIntervalMs)
                .forEach { expectedOffset ->
                    if (expectedOffset >= audioItem.offset) {
                        val reportEvents = streamEvents.filter {
                            it.event == AudioPlayerEvent.PROGRESS_REPORT_INTERVAL_ELAPSED
                                    && it.token == audioItem.token
                                    && it.offset != null
                                    // Allow up to one second of variance.
                                    && Math.abs(it.offset - expectedOffset) <= 1000L
                        }

                        if (reportEvents.isEmpty()) {
                            reportValidationError(IAudioPlayerStateValidator.ValidationError.EVENT_MISSING, "Had not received a progress interval report at $expectedOffset")
                        }
                    }
                }
    }

    private companion object {
        /**
         * Used both as the default expectation timeout and as the lateness limit for matched
         * expectations.
         */
        private const val DEFAULT_MAX_EVENT_DELAY_MS = 20000L // ~ 20 seconds
        /**
         * Maximum allowed gap between the NearlyFinished offset and the finish offset.
         */
        private const val NEARLY_FINISHED_MAX_DISTANCE_TO_END_MS = 25000L // 25 s

        /**
         * Events that may lack an offset and that are reported as unexpected unless a directive
         * asked for them.
         */
        private val ITEM_INDEPENDENT_EVENTS = listOf(
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED,
                AudioPlayerEvent.PLAYBACK_STOPPED
        )
        /**
         * Events that update the stream timing state; STOPPED, QUEUE_CLEARED and FAILED do not.
         */
        private val ITEM_PROGRESS_EVENTS = listOf(
                AudioPlayerEvent.PLAYBACK_STARTED,
                AudioPlayerEvent.PLAYBACK_STUTTER_STARTED,
                AudioPlayerEvent.PLAYBACK_STUTTER_FINISHED,
                AudioPlayerEvent.PLAYBACK_PAUSED,
                AudioPlayerEvent.PLAYBACK_RESUMED,
                AudioPlayerEvent.PROGRESS_REPORT_DELAY_ELAPSED,
                AudioPlayerEvent.PROGRESS_REPORT_INTERVAL_ELAPSED,
                AudioPlayerEvent.PLAYBACK_NEARLY_FINISHED,
                AudioPlayerEvent.PLAYBACK_FINISHED
        )
    }

}
