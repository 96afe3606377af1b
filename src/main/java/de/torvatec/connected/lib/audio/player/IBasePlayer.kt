/*
 * Contract for a lower-level playback engine that reports through an optional listener, plays from
 * a Playlist, enqueues items and seeks either by position or by window index plus position.
 */
package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.audio.models.Playlist

interface IBasePlayer {
    val currentPositionMs: Long
    val bufferPositionMs: Long
    val durationMs: Long?

    var listener: IBasePlayerListener?

    var maxBufferMs: Long?

    fun init()

    fun play(playlist: Playlist)

    fun pause()

    fun stop()

    fun next()

    fun prev()

    fun enqueueItem(playlistItem: Playlist.PlaylistItem): Int

    fun clearEnqueued()

    fun seek(position: Long)

    fun seek(windowIndex: Int, position: Long)

    fun mediaSessionStarted()

    fun mediaSessionStopped()

    fun clearPlaylist()

    fun destroy()
}
