/*
 * Builds the body of an audio player event sent as an AvsEventRequest: the event plus optional
 * token, error type, offset, stutter duration and triggering directive. All of these except the
 * event are nullable, so each event fills only what it needs. eventName comes from the event's id.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.alexa_in_car.events.AvsEventRequest
import de.torvatec.connected.lib.util.kotlin_extensions.millisAsDuration

/**
 * playerItemId is marked Transient, so Gson leaves it out of the JSON and it stays local to this
 * object.
 */
data class AudioPlayerEventRequest(
    @SerializedName("event")
    val event: AudioPlayerEvent,

    @SerializedName("token")
    val token: String? = null,

    @SerializedName("errorType")
    val errorType: AudioPlayerErrorType? = null,

    @SerializedName("offsetInMilliseconds")
    val offset: Long? = null,

    @SerializedName("stutterDurationInMilliseconds")
    val stutterDuration: Long? = null,

    @SerializedName("triggeredByDirective")
    val triggeredByDirective: DirectiveName? = null,

    // Not serialized
    @Transient
    override val playerItemId: String? = null
) : AvsEventRequest() {

    override val eventName: String
        get() = event.id

    /**
     * If offset is null -> "-"
     *
     * If offset is 0 -> "0"
     *
     * Else -> the offset, "/" and the offset as a duration
     */
    val formattedOffset: String
        get() = offset?.let {
            // Zero is special-cased to "0"; for 1500 the result is "1500/" followed by what
            // millisAsDuration makes of 1500.
            if (it == 0L)
                "0" else  "$it/" + it.millisAsDuration()
        } ?: "-"
}
