/*
 * Reports Alexa playback and streaming callbacks to the Flutter side as analytics events by
 * implementing IAlexaAnalytics. Each callback picks an AnalyticsEventType and string properties,
 * then hands them to sendEvent. sendEvent builds an AnalyticsEvent and posts its delivery through
 * AlexaInCarAnalyticsServiceBridge, which is built on the given BinaryMessenger, onto the main
 * thread. Failures are logged, never thrown to the caller.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import android.os.Handler
import android.os.Looper
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerEvent
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.logging.Loggers
import io.flutter.plugin.common.BinaryMessenger

class FlutterAnalyticsService(binaryMessenger: BinaryMessenger): IAlexaAnalytics {

    private val serviceBridge: AlexaInCarAnalyticsServiceBridge = AlexaInCarAnalyticsServiceBridge(binaryMessenger)
    private val logger = Loggers.getLogger("AlexaInCar")

    /**
     * The property pairs become the event's map, so with a duplicate key the last pair wins. The
     * send runs later on the main thread, so this returns before delivery, and the catch covers
     * only building and posting, not the send itself.
     */
    private fun sendEvent(analyticsEventType: AnalyticsEventType, vararg properties: Pair<String, String>) {
        try {
            val event = AnalyticsEvent(
                type = analyticsEventType,
                properties = mapOf(*properties)
            )

            Handler(Looper.getMainLooper()).post {
                serviceBridge.sendEvent(event) { result ->
                    if (result.isSuccess) println("Event sent successfully!")
                    // A failed result is logged with the event type, while success only prints to
                    // standard output.
                    result.exceptionOrNull()?.let { e ->
                        logger.error("Could not send analytics event for ${event.type}", e)
                    }
                }
            }
        } catch (e: Exception) {
            logger.error("Failed creating analytics event $analyticsEventType", e)
        }
    }

    /**
     * A null message is replaced by fixed text so every property value stays a non-null string.
     */
    override fun onSendEventFailed(eventName: String, errorMessage: String?) {
        sendEvent(
            AnalyticsEventType.STREAMINGAVSEVENTERROR,
            "event" to eventName,
            "errorDescription" to (errorMessage ?: "no error message")
        )
    }

    override fun onSendEventSuccess(eventName: String, audioItemId: String?) {
        sendEvent(
            AnalyticsEventType.STREAMINGAVSEVENTSUCCESS,
            "event" to eventName,
            "itemId" to (audioItemId ?: "no id")
        )
    }

    override fun onInvalidPayload(payloadId: String) {
        sendEvent(
            AnalyticsEventType.STREAMINGPAYLOADERROR,
            "id" to payloadId
        )
    }

    override fun onPayloadReceived(payloadId: String) {
        sendEvent(
            AnalyticsEventType.STREAMINGPAYLOADIDRECEIVED,
            "id" to payloadId
        )
    }

    override fun onExecuteDirectiveFailed(error: String) {
        sendEvent(
            AnalyticsEventType.STREAMINGDIRECTIVEERROR,
            "error" to error
        )
    }

    override fun onPlaybackError(errorMessage: String) {
        sendEvent(
            AnalyticsEventType.STREAMINGPLAYBACKERROR,
            "errorDescription" to errorMessage
        )
    }

    override fun onPlayerCommandIssued(playbackControllerEvent: PlaybackControllerEvent) {
        // Previous and skip-backward share one event type, and next and skip-forward share
        // another. Any other command logs a warning and returns without sending.
        val eventType = when (playbackControllerEvent) {
            PlaybackControllerEvent.PREV_COMMAND_ISSUED, PlaybackControllerEvent.SKIP_BACKWARD_COMMAND_ISSUED -> {
                AnalyticsEventType.STREAMINGPLAYBACKCONTROLPREVIOUSTAP
            }
            PlaybackControllerEvent.NEXT_COMMAND_ISSUED, PlaybackControllerEvent.SKIP_FORWARD_COMMAND_ISSUED -> {
                AnalyticsEventType.STREAMINGPLAYBACKCONTROLNEXTTAP
            }
            else -> {
                logger.warn("Unexpected playback controller event: $playbackControllerEvent")
                return
            }
        }
        sendEvent(eventType)
    }
}
