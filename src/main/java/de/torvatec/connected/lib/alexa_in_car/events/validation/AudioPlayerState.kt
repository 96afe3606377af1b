/*
 * Validates the order of AudioPlayer events as a state machine in which each state object accepts
 * only certain events. Each `onEvent` returns the next state or throws `UnexpectedEventError` for
 * any event not listed. `PLAYBACK_QUEUE_CLEARED` is accepted in every state and never changes it.
 * The caller must keep the returned state and pass the next event to it. For example, Idle takes
 * `PLAYBACK_STARTED` to Playing, which takes `PLAYBACK_PAUSED` to Paused, which takes
 * `PLAYBACK_RESUMED` back to Playing.
 */
package de.torvatec.connected.lib.alexa_in_car.events.validation

import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest

/**
 * Represents the different states of the audio player in which only specific events are accepted.
 * Any other event throws [IAudioPlayerStateValidator.UnexpectedEventError].
 */
sealed class AudioPlayerState {
    /**
     * Returns the state after the event and holds no data, so each state is a shared singleton.
     */
    abstract fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState

    /**
     * Gives the bare object name, such as "Playing", for log and error text.
     */
    override fun toString() = javaClass.simpleName

    /**
     * Only `PLAYBACK_STARTED` or a queue clear is accepted here; `PLAYBACK_PAUSED` from Idle
     * throws. No transition in this class returns to Idle.
     */
    object Idle: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_STARTED -> Playing
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }

    /**
     * Accepts the same events as Idle and Finished, so a stopped player can only start again.
     */
    object Stopped: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_STARTED -> Playing
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }

    /**
     * Resume returns to Playing, and stop or failure ends in Stopped. A new `PLAYBACK_STARTED` is
     * rejected until then.
     */
    object Paused: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_RESUMED -> Playing
                AudioPlayerEvent.PLAYBACK_STOPPED, AudioPlayerEvent.PLAYBACK_FAILED -> Stopped
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }

    /**
     * This is the only state that accepts progress reports and nearly-finished notices, and all of
     * them keep it in Playing.
     */
    object Playing: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_NEARLY_FINISHED,
                AudioPlayerEvent.PROGRESS_REPORT_DELAY_ELAPSED,
                AudioPlayerEvent.PROGRESS_REPORT_INTERVAL_ELAPSED,
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                AudioPlayerEvent.PLAYBACK_PAUSED -> Paused
                // A stutter leaves Playing until `PLAYBACK_STUTTER_FINISHED` arrives.
                AudioPlayerEvent.PLAYBACK_STUTTER_STARTED -> BufferUnderrun
                AudioPlayerEvent.PLAYBACK_FINISHED -> Finished
                AudioPlayerEvent.PLAYBACK_STOPPED, AudioPlayerEvent.PLAYBACK_FAILED -> Stopped
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }

    /**
     * Only the end of the stutter returns to Playing; a pause during buffering throws.
     */
    object BufferUnderrun: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_STUTTER_FINISHED -> Playing
                AudioPlayerEvent.PLAYBACK_STOPPED, AudioPlayerEvent.PLAYBACK_FAILED -> Stopped
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }

    /**
     * A new `PLAYBACK_STARTED` begins the next item after the previous one finished.
     */
    object Finished: AudioPlayerState() {
        override fun onEvent(event: AudioPlayerEventRequest): AudioPlayerState {
            return when (event.event) {
                AudioPlayerEvent.PLAYBACK_STARTED -> Playing
                AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED -> this
                else -> throw IAudioPlayerStateValidator.UnexpectedEventError(event)
            }
        }
    }
}
