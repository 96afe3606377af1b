package de.torvatec.connected.lib.audio.models

import de.torvatec.connected.lib.apis.avs.models.AudioProvider

/**
 * Descriptive data of an audio item as delivered with a directive.
 */
interface IAudioMetadata {
    val audioItemId: String
    val songTitle: String?
    val artist: String?
    val albumTitle: String?
    val albumCoverUrl: String?
    val controls: List<AudioPlayerControl>?
    val mediaLengthInMillis: Long?
    val provider: AudioProvider?
}
