/*
 * Enumerates the player controls a user can operate, mapped to and from JSON through Gson.
 */
package de.torvatec.connected.lib.audio.models

import com.google.gson.annotations.SerializedName

/** List of controls usable by the user. */
enum class AudioPlayerControl {
    /**
     * Serialized names match the identifiers, so renaming a constant keeps its JSON value
     * unchanged.
     */
    @SerializedName("PLAY_PAUSE")
    PLAY_PAUSE,
    @SerializedName("PREVIOUS")
    PREVIOUS,
    @SerializedName("NEXT")
    NEXT,
    @SerializedName("SHUFFLE")
    SHUFFLE,
    @SerializedName("LOOP")
    LOOP,
    @SerializedName("SKIP_FORWARD")
    SKIP_FORWARD,
    @SerializedName("SKIP_BACKWARD")
    SKIP_BACKWARD,
    @SerializedName("THUMBS_UP")
    THUMBS_UP,
    @SerializedName("THUMBS_DOWN")
    THUMBS_DOWN
}
