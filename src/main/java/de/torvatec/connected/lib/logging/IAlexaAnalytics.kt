/*
 * Declares the callbacks that report event sends, player commands, playback and directive errors,
 * and payload receipt, each passing names, ids or error text.
 */
package de.torvatec.connected.lib.logging

import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerEvent

interface IAlexaAnalytics {
    fun onSendEventSuccess(eventName: String, audioItemId: String?)
    fun onSendEventFailed(eventName: String, errorMessage: String?)
    fun onPlayerCommandIssued(playbackControllerEvent: PlaybackControllerEvent)
    fun onPlaybackError(errorMessage: String)
    fun onExecuteDirectiveFailed(error: String)
    fun onPayloadReceived(payloadId: String)
    fun onInvalidPayload(payloadId: String)
}
