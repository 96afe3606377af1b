/*
 * Lists the playback controller events. Each constant holds its wire name twice: in the Gson
 * annotation and in id, which PlaybackControllerRequest.eventName returns.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

/**
 * enum which defines all possible playback controller events
 */
enum class PlaybackControllerEvent(val id: String) {
    /**
     * Change both strings together, or the serialized JSON and eventName will disagree.
     */
    @SerializedName("PlayCommandIssued")
    PLAY_COMMAND_ISSUED("PlayCommandIssued"),
    @SerializedName("PauseCommandIssued")
    PAUSE_COMMAND_ISSUED("PauseCommandIssued"),
    @SerializedName("NextCommandIssued")
    NEXT_COMMAND_ISSUED("NextCommandIssued"),
    @SerializedName("PreviousCommandIssued")
    PREV_COMMAND_ISSUED("PreviousCommandIssued"),
    @SerializedName("SkipForwardCommandIssued")
    SKIP_FORWARD_COMMAND_ISSUED("SkipForwardCommandIssued"),
    @SerializedName("SkipBackwardCommandIssued")
    SKIP_BACKWARD_COMMAND_ISSUED("SkipBackwardCommandIssued")
}
