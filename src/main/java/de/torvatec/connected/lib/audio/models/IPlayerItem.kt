package de.torvatec.connected.lib.audio.models

import android.graphics.Bitmap

/**
 * An item of the playlist: the stream to play, its controls and its metadata.
 */
interface IPlayerItem {
    val id: String
    val token: String
    val streamUri: String
    var coverImage: Bitmap?
    val offsetInMs: Long
    val playPauseEnabled: Boolean
    val nextTrackEnabled: Boolean
    val prevTrackEnabled: Boolean
    val metadata: StreamMetadata
    var audioMetadata: IAudioMetadata?
    val playbackManagedLocally: Boolean
    val usingSkipForward: Boolean
    val usingSkipBackward: Boolean
}
