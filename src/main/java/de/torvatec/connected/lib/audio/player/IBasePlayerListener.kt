/*
 * Callback contract through which a player reports its playback to a listener: state, position,
 * current item, stream metadata and failures.
 */
package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.StreamMetadata

interface IBasePlayerListener {

    fun onStateChanged(newState: PlayerState)

    /**
     * durationMs is nullable, so listeners must handle a stream whose duration is unknown.
     */
    fun onProgressChanged(positionMs: Long, bufferMs: Long, durationMs: Long?)

    fun onItemPlaying(playlistIndex: Int)

    fun onMetadataExtracted(metadata: StreamMetadata, playerItem: IPlayerItem?)

    fun onError(errorType: PlayerError.ErrorType, exception: Exception)
}
