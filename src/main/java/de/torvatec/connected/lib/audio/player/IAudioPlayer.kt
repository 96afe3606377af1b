package de.torvatec.connected.lib.audio.player

import de.torvatec.connected.lib.apis.avs.models.AudioMetadata
import de.torvatec.connected.lib.audio.models.ClearQueueTrigger
import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlayerPosition
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.models.PlayerStateWithTrigger
import de.torvatec.connected.lib.audio.models.Playlist
import de.torvatec.connected.lib.audio.models.StreamMetadata
import io.reactivex.rxjava3.core.Observable

/**
 * Player facade. State, errors, position, commands and metadata changes are published as streams.
 * The current* properties give snapshots of the same data.
 */
interface IAudioPlayer {

    val stateObservable: Observable<PlayerState>
    val errorObservable: Observable<PlayerError>
    val positionObservable: Observable<PlayerPosition>
    val commandsObservable: Observable<PlayerCommand>
    val ignoreFastForwardCommandObservable: Observable<Unit>
    /**
     * Emits Unit with no payload. Subscribers read currentMetadata or the playlist item for the
     * actual data, e.g. after a cover image arrives.
     */
    val metadataAvailableObservable: Observable<Unit>
    val stateWithTriggerObservable: Observable<PlayerStateWithTrigger>
    /**
     * Snapshot values for callers that need the present state without subscribing.
     */
    val currentMetadata: StreamMetadata?
    val currentState: PlayerState
    val currentPosition: PlayerPosition
    val basePlayer: IBasePlayer
    var maxBufferMs: Long?
    val playlist: Playlist
    /**
     * Emits Unit with no payload when the queue is discarded.
     */
    val queueClearedObservable: Observable<ClearQueueTrigger>


    /**
     * Initializes audio player and underlining components.
     */
    fun init()

    /**
     * Destroys audio player and underlining components.
     */
    fun destroy()

    /**
     * Play/pause toggling.
     */
    fun playPauseToggle(trigger: PlayerStateTrigger = PlayerStateTrigger.Internal)

    /**
     * Starts playing.
     */
    fun play(trigger: PlayerStateTrigger = PlayerStateTrigger.Internal)

    /**
     * Pauses playback.
     */
    fun pause(trigger: PlayerStateTrigger = PlayerStateTrigger.Internal)

    /**
     * Stops playback.
     */
    fun stop(trigger: PlayerStateTrigger = PlayerStateTrigger.Internal)

    /**
     * Stops playback on error.
     */
    fun stopWithError(playerError: PlayerError, alwaysReport: Boolean = false)

    /**
     * Moves to the next track.
     */
    fun next(trigger: PlayerStateTrigger)

    /**
     * Moves to the previous track.
     */
    fun prev(trigger: PlayerStateTrigger)

    /**
     * Allows to skip forward.
     */
    fun fastForward()

    /**
     * Allows to skip backwards.
     */
    fun rewind()

    /**
     * Sets state for shuffle mode.
     */
    fun setShuffleMode(enabled: Boolean, trigger: PlayerStateTrigger)

    /**
     * Sets state for repeat mode.
     */
    fun setRepeatMode(enabled: Boolean, trigger: PlayerStateTrigger)

    /**
     * Restores playback.
     */
    fun restorePlayback()

    /**
     * Adds item to the queue.
     */
    fun addToQueue(playerItem: IPlayerItem, expectedPreviousToken: String? = null): Boolean

    /**
     * Replaces current item.
     */
    fun replaceEnqueued(playerItem: IPlayerItem): Boolean

    /**
     * Clears enqueued item.
     */
    fun clearEnqueued()

    /**
     * Seeks to a given position.
     */
    fun seek(position: Long)

    /**
     * Call when you anticipate that players media session is about to start playing.
     */
    fun mediaSessionStarted()


    /**
     * Call when you anticipate that players media session has been released.
     */
    fun mediaSessionStopped()

    /**
     * Allow user commands if they have been previously ignored.
     */
    fun allowUserRequests()

    /**
     * Asserts that [currentState] is [PlayerState.STOPPED].
     */
    fun requireStopped(reason: String)

    /**
     * Update AVS metadata.
     */
    fun updateAvsMetadata(metadata: AudioMetadata)

    /**
     * Verify if is ready to play.
     */
    fun isPlaybackReady(): Boolean

    /**
     * Removes previously enqueued items (= discard playback queue).
     */
    fun clearQueue(trigger: ClearQueueTrigger)
}
