package de.torvatec.connected.lib.alexa_in_car.events.validation

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest

interface IAudioPlayerStateValidator {

    /**
     * Extends Error rather than Exception, so generic exception handlers will not catch it. The
     * message embeds the event's toString.
     */
    class UnexpectedEventError(val event: AudioPlayerEventRequest) : Error("Unexpected event received: $event")

    /**
     * These categories are passed to ValidatorCallback.onValidationError together with a free-text
     * message.
     */
    enum class ValidationError {
        UNEXPECTED_EVENT,
        EVENT_MISSING,
        WRONG_EVENT_OFFSET,
        WRONG_EVENT_TOKEN,
        BAD_DIRECTIVE_RECEIVED,
        PREVIOUS_TOKEN_MISMATCH,
    }

    /**
     * Propagates the events registered through this validator.
     */
    fun onEvent(event: AudioPlayerEventRequest, originalCreationMillis: Long)

    /**
     * Propagates the AudioPlayer directives inspected through this validator.
     */
    fun onDirective(directive: AvsAudioPlayerDirective)

    interface ValidatorCallback {
        /**
         * Invoked when the validator detects an error in the inspected events or directives.
         */
        fun onValidationError(validationError: ValidationError, msg: String)
    }

    /**
     * Listener for errors when events and directives are inspected through the validator.
     */
    var validatorCallback: ValidatorCallback?

    /**
     * Allow internal classes to report validation errors.
     */
    fun reportValidationError(validationErrorType: ValidationError, errorMessage: String)
}
