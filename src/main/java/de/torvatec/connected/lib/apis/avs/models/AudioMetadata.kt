/*
 * Carries the display details of one audio item, such as title, artist, album, cover URL and
 * enabled controls, and exposes them through IAudioMetadata so other code can read them without
 * depending on this JSON model.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

import de.torvatec.connected.lib.audio.models.AudioPlayerControl
import de.torvatec.connected.lib.audio.models.IAudioMetadata

/**
 * The wire key enabledControls fills controls; mediaLengthInMillis and provider default to null
 * when built in Kotlin.
 */
data class AudioMetadata(
    @SerializedName("audioItemId")
    override val audioItemId: String,
    @SerializedName("songTitle")
    override val songTitle: String?,
    @SerializedName("artist")
    override val artist: String?,
    @SerializedName("albumTitle")
    override val albumTitle: String?,
    @SerializedName("albumCoverUrl")
    override val albumCoverUrl: String?,
    @SerializedName("enabledControls")
    override val controls: List<AudioPlayerControl>?,
    @SerializedName("mediaLengthInMillis")
    override val mediaLengthInMillis: Long? = null,
    @SerializedName("provider")
    override val provider: AudioProvider? = null
) : IAudioMetadata
