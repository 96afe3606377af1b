/*
 * Request body for a playback controller event. Gson writes event, token and offset, while the
 * transient playerItemId stays out of the JSON.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

import de.torvatec.connected.lib.alexa_in_car.events.AvsEventRequest

/**
 * A POJO which represents a Request for an Alexa-Voice-Service PlaybackController Event
 */
data class PlaybackControllerRequest(
    @SerializedName("event")
    val event: PlaybackControllerEvent,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("offsetInMilliseconds")
    val offset: Long? = null,
    @Transient
    override val playerItemId: String? = null
) : AvsEventRequest() {
    /**
     * Derived from the enum id, e.g. PAUSE_COMMAND_ISSUED gives "PauseCommandIssued".
     */
    override val eventName: String
        get() = event.id
}
