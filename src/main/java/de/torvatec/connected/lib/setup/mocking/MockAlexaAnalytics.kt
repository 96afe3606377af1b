/*
 * Turns analytics callbacks into debug log lines and sends nothing anywhere. Every override
 * formats its arguments into a short text and passes it to log. log adds a shared prefix and
 * writes to the "AlexaInCar" logger.
 */
package de.torvatec.connected.lib.setup.mocking

import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerEvent
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.logging.Loggers

/**
 * Implementation of [IAlexaAnalytics] that only logs the events.
 */
internal class MockAlexaAnalytics : IAlexaAnalytics {

    private val logger = Loggers.getLogger("AlexaInCar")

    /**
     * This is the single exit point for all events, so the prefix or log level can be changed here
     * for every callback at once.
     */
    private fun log(msg: String) {
        logger.debug("Analytics event: $msg")
    }

    /**
     * A null errorMessage or audioItemId appears as the text "null" through string interpolation.
     */
    override fun onSendEventFailed(eventName: String, errorMessage: String?) {
        log("sending event FAILED: $eventName: $errorMessage")
    }

    override fun onSendEventSuccess(eventName: String, audioItemId: String?) {
        log("sending event success: $eventName for item id $audioItemId")
    }

    override fun onPayloadReceived(payloadId: String) {
        log("payload received: $payloadId")
    }

    override fun onInvalidPayload(payloadId: String) {
        log("invalid payload: $payloadId")
    }

    override fun onExecuteDirectiveFailed(error: String) {
        log("failed executing directive: $error")
    }

    override fun onPlaybackError(errorMessage: String) {
        log("playback error: $errorMessage")
    }

    override fun onPlayerCommandIssued(playbackControllerEvent: PlaybackControllerEvent) {
        log("player command issued: ${playbackControllerEvent.name}")
    }
}
