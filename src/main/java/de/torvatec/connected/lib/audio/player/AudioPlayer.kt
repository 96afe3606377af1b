/*
 * Wraps an IBasePlayer, keeps a Playlist in step with the items enqueued in that player, and runs
 * its own state machine over the state changes the player reports. Player callbacks feed the
 * position, metadata, current-item and state relays. The public controls (play, pause, next, prev,
 * stop, addToQueue) check the state and a one-shot user-request gate before calling the player,
 * and they emit PlayerCommands for subscribers. init must run before playback, and most entry
 * points reach it lazily through assertPlayable. The watchers that init starts and every cover-art
 * load are added to the shared CompositeDisposable, which destroy clears.
 */
package de.torvatec.connected.lib.audio.player

import android.os.SystemClock
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import de.torvatec.connected.lib.apis.avs.models.AudioMetadata
import de.torvatec.connected.lib.audio.models.ClearQueueTrigger
import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlaybackActionType
import de.torvatec.connected.lib.audio.models.PlayerPosition
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.models.PlayerStateWithTrigger
import de.torvatec.connected.lib.audio.models.Playlist
import de.torvatec.connected.lib.audio.models.StreamMetadata
import de.torvatec.connected.lib.audio.services.ICoverArtLoaderService
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The disposables container is shared: init, loadCoverArt and the watchers add to it, and destroy
 * clears it. Clearing does not dispose it, so a later init can add new subscriptions to it again.
 */
class AudioPlayer(
    private val player: IBasePlayer,
    private val coverArtLoaderService: ICoverArtLoaderService,
    private val audioOutputHandler: IAudioOutputHandler,
    private val disposables: CompositeDisposable,
) : IAudioPlayer {

    private val log = LoggerFactory.getLogger("AlexaInCar")

    /**
     * Changed only through transitionToState. It starts as UNINITIALIZED, so the first playback
     * call that goes through assertPlayable runs init.
     */
    private var state = PlayerState.UNINITIALIZED
    /**
     * Holds the trigger of the last accepted transition, and play also sets it. play reads it to
     * refuse a MediaSession resume after the player was paused from the Notification.
     */
    private var playerStateTrigger: PlayerStateTrigger = PlayerStateTrigger.Internal

    /**
     * Subject to store the available [PlayerState]
     */
    private val stateWithTriggerRelay = BehaviorRelay.createDefault(PlayerStateWithTrigger.INIT)

    /**
     * Subject to store [PlayerPosition]'s over time
     */
    private val positionRelay: BehaviorRelay<PlayerPosition> =
        BehaviorRelay.createDefault(createInitialPlayerPosition())

    /**
     * Subject that observes fatal player internal [PlayerError]s.
     */
    private val errorRelay: PublishRelay<PlayerError> = PublishRelay.create()

    /**
     * Subject to store commands, triggered by state changes or UI input.
     */
    private val commandsRelay: PublishRelay<PlayerCommand> = PublishRelay.create()
    /**
     * Emits CLEAR_QUEUE_COMMAND from clearEnqueued, or the caller's trigger from clearQueue.
     */
    private val queueClearedRelay = PublishRelay.create<ClearQueueTrigger>()


    // subject to notify subscribers when a metadata has been updated
    internal val metadataAvailableRelay: BehaviorRelay<Unit> = BehaviorRelay.create()

    private val ignoreFastForwardCommandRelay: PublishRelay<Unit> = PublishRelay.create()

    /**
     * Holds AudioMetadata by audio item id, up to METADATA_CACHE_CAPACITY entries.
     * updateAvsMetadata fills it, and addToQueue copies a cached entry onto a newly added item
     * with the same id.
     */
    private val metadataCache = MetadataCache(METADATA_CACHE_CAPACITY)

    override val playlist = Playlist()

    // elapsed realtime of when playback started in milliseconds
    private var playbackStartedRealtimeMs = 0L

    /**
     * A one-shot gate for next, prev and the Notification play. Each accepted request closes it.
     * It reopens when the player reports PLAYING or when allowUserRequests is called, so rapid
     * repeated skips are dropped until playback resumes.
     */
    private var userRequestAllowed = false

    data class StoredPlaybackState(
        val currentWindowIndex: Int,
        val currentPositionMs: Long,
    )
    /**
     * Set only by restorePlayback, and only when the playlist has no next item.
     * handlePlayerItemOffset consumes it exactly once.
     */
    private var storedPlaybackState: StoredPlaybackState? = null

    /**
     * Calls [init] if the audio player has not been initialized so far or was destroyed.
     */
    private fun assertPlayable() {
        // init returns early in every other state, but the check here avoids even entering its
        // synchronized block once the player is set up.
        when (state) {
            PlayerState.UNINITIALIZED, PlayerState.DESTROYED -> {
                init()
            }
            else -> {
            }
        }
    }

    private fun createInitialPlayerPosition() = PlayerPosition(0L, 0L, null)

    /**
     * Returns the buffered milliseconds currently left for the player
     */
    private val bufferedMillis: Long
        get() {
            // currentPosition already raises the buffered position to at least the played
            // position, so this difference is never negative.
            val currentPosition = currentPosition
            return currentPosition.bufferedPositionMs - currentPosition.playingMs
        }

    /**
     * Returns the buffered seconds currently left for the player
     */
    private val bufferedSeconds: Long
        get() {
            // Conversion truncates, e.g. 4999 ms of buffer counts as 4 s.
            return TimeUnit.MILLISECONDS.toSeconds(bufferedMillis)
        }

    /**
     * Applies the stored playback position once the player changed its state,
     * e.g. after restoring playback.
     */
    @Synchronized
    private fun handlePlayerItemOffset() {
        // The field is cleared before seeking. If the seek causes onStateChanged to call back in
        // (synchronized is reentrant), the second call finds null and the offset is applied only
        // once.
        storedPlaybackState?.let { stored ->
            storedPlaybackState = null
            player.seek(stored.currentWindowIndex, stored.currentPositionMs)
        }
    }

    /**
     * IDLE, STOPPED and FINISHED count as not ready. Only an active or paused item counts as
     * ready.
     */
    private fun isPlaybackReadyState(state: PlayerState) = when (state) {
        PlayerState.PLAYING, PlayerState.BUFFER_UNDERRUN, PlayerState.PAUSED -> true
        else -> false
    }

    /**
     * distinctUntilChanged keeps a PLAYING to PAUSED change from resubscribing. switchMap listens
     * to the noisy signal only while playback is ready and drops that subscription as soon as it
     * is not.
     */
    private fun listenToBecomingNoisy() {
        disposables.add(
            stateObservable
                .map(::isPlaybackReadyState)
                .distinctUntilChanged()
                .switchMap<Unit> { isReady ->
                    if (isReady) {
                        audioOutputHandler.becomingNoisyObserver
                    } else {
                        Observable.empty()
                    }
                }.subscribe({
                    log.info("Android client got noisy (Bluetooth disconnected?)")
                    // requireStopped checks readiness again and reports an INTERNAL_CLIENT_ERROR
                    // through stopWithError.
                    requireStopped("audio becoming noisy")
                }) { error: Throwable ->
                    log.error("Error listening to becoming noisy", error)
                },
        )
    }

    /**
     * switchMapCompletable restarts on every state emission, so leaving BUFFER_UNDERRUN cancels
     * the timer. Each tick n, at (n+1)*5 s into the underrun, requires n*5 s of buffer. Example:
     * at 10 s the tick index is 1, so 5 s are required, and 3 s buffered stops with
     * SERVICE_UNAVAILABLE. The first tick requires 0 s and can never fail.
     */
    private fun listenToTimeoutWhenBuffering() {
        disposables.add(
            stateObservable.switchMapCompletable { playerState ->
                when (playerState) {
                    PlayerState.BUFFER_UNDERRUN ->
                        Observable.interval(BUFFERING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                            .flatMapCompletable { sequenceIndex ->
                                stopIfBufferNotFilled(sequenceIndex * BUFFERING_INTERVAL_SECONDS)
                                // The stop decision is a side effect. The returned Completable
                                // finishes at once and only keeps the interval chain going.
                                Completable.complete()
                            }.observeOnMain()

                    else -> Completable.complete()
                }
            }.subscribe({
                // The state relay is a BehaviorRelay and never terminates, so reaching completion
                // is logged as an error.
                log.error("Listening to buffering timeout completed unexpectedly!")
            }) { error: Throwable ->
                log.error("Error listening to buffering timeout", error)
            },
        )
    }

    /**
     * Loads only when the item has no bitmap or its bitmap was recycled. A bitmap that arrives
     * after the current item has changed is discarded, matched by id.
     */
    private fun loadCoverArt(playerItem: IPlayerItem) {
        if (playerItem.coverImage == null || playerItem.coverImage?.isRecycled == true) {
            val albumCoverUrl = playerItem.audioMetadata?.albumCoverUrl
            if (albumCoverUrl != null) {
                disposables.add(
                    coverArtLoaderService.loadCoverArt(albumCoverUrl)
                        .subscribe({ bitmap ->
                            if (playerItem.id == playlist.currentItem?.id) {
                                // Assigned to the current item, which has the same id as the
                                // requested one.
                                playlist.currentItem?.coverImage = bitmap
                                metadataAvailableRelay.accept(Unit)
                            }
                        }) { error: Throwable -> log.error("Error loading cover image", error) }
                )
            }
        }
    }

    private fun registerPlayerListener() {
        // Each init replaces the listener, so only one set of callbacks is active on the player.
        player.listener = (
            object : IBasePlayerListener {
                override fun onError(errorType: PlayerError.ErrorType, exception: Exception) {
                    stopWithError(
                        PlayerError(errorType, PlayerError.FailurePoint.PLAYING_STREAM, exception),
                    )
                }

                override fun onItemPlaying(playlistIndex: Int) {
                    log.debug("AudioPlayer onItemPlaying playlistIndex: $playlistIndex")
                    // The playlist index is updated first so that the stored offset and the
                    // cover-art load apply to the item the player just started.
                    playlist.setCurrentItemIndex(playlistIndex)
                    handlePlayerItemOffset()
                    playlist.currentItem?.let { loadCoverArt(it) }
                }

                /**
                 * The [metadata] is only applied to the current playlist item, and only if
                 * [playerItem] is unknown or is that item.
                 */
                override fun onMetadataExtracted(
                    metadata: StreamMetadata,
                    playerItem: IPlayerItem?,
                ) {
                    val playlistPlayerItem = playlist.currentItem
                    // Notifies only for the current item, and only when playerItem is null or is
                    // that item. It also requires the item to hold this very metadata object or
                    // updateWith to return true; otherwise nothing is emitted.
                    if (playlistPlayerItem != null &&
                        (playerItem == null || playlistPlayerItem == playerItem) &&
                        (playlistPlayerItem.metadata === metadata ||
                            playlistPlayerItem.metadata.updateWith(metadata))
                    ) {
                        metadataAvailableRelay.accept(Unit)
                    }
                }

                override fun onProgressChanged(positionMs: Long, bufferMs: Long, durationMs: Long?) {
                    // Clamps the values. Position -20 with buffer 0 gives (0, 0), and position
                    // 5000 with buffer 3000 gives (5000, 5000).
                    val played = max(0L, positionMs)
                    positionRelay.accept(
                        PlayerPosition(played, max(played, bufferMs), durationMs),
                    )
                }

                override fun onStateChanged(newState: PlayerState) {
                    // The steps below run even if the state machine rejects this transition.
                    transitionToState(newState, PlayerStateTrigger.Internal)

                    handlePlayerItemOffset()

                    if (newState == PlayerState.STOPPED || newState == PlayerState.FINISHED) {
                        // Stopped or finished playback resets the published position to zero and
                        // clears the duration.
                        positionRelay.accept(createInitialPlayerPosition())
                    }

                    if (newState == PlayerState.PLAYING) {
                        // A real PLAYING report from the player reopens the user-request gate
                        // closed by next, prev or Notification play.
                        userRequestAllowed = true
                    }
                }
            }
        )
    }

    /**
     * Stops the player with an error if less than [requiredBufferSeconds] are buffered.
     *
     * @param requiredBufferSeconds the buffered seconds required to keep playing.
     */
    internal fun stopIfBufferNotFilled(requiredBufferSeconds: Long) {
        // alwaysReport is false, so a timeout that fires while already STOPPED is ignored by
        // stopWithError.
        if (bufferedSeconds < requiredBufferSeconds) {
            log.warn("Audioplayer timed out: only buffered ${bufferedSeconds}s, but ${requiredBufferSeconds}s required")
            stopWithError(
                PlayerError(
                    PlayerError.ErrorType.SERVICE_UNAVAILABLE,
                    PlayerError.FailurePoint.PLAYING_STREAM,
                    null,
                ),
                false,
            )
        }
    }

    private fun transitionToState(newState: PlayerState, trigger: PlayerStateTrigger) {
        val oldState = state
        // Deduplicate events
        if (newState == oldState) {
            return
        }
        // This when is an exhaustive expression over PlayerState, so a new enum value must be
        // given a rule here. For example, PAUSED can only follow PLAYING, and FINISHED cannot
        // become STOPPED.
        val transitionAllowed = when (newState) {
            PlayerState.UNINITIALIZED, PlayerState.DESTROYED -> true

            // IDLE is reachable only through init, from UNINITIALIZED or DESTROYED.
            PlayerState.IDLE ->
                oldState == PlayerState.UNINITIALIZED || oldState == PlayerState.DESTROYED

            PlayerState.PLAYING ->
                oldState == PlayerState.IDLE ||
                    oldState == PlayerState.STOPPED ||
                    oldState == PlayerState.PAUSED ||
                    oldState == PlayerState.BUFFER_UNDERRUN ||
                    oldState == PlayerState.FINISHED

            PlayerState.STOPPED ->
                oldState == PlayerState.PLAYING ||
                    oldState == PlayerState.PAUSED ||
                    oldState == PlayerState.BUFFER_UNDERRUN

            PlayerState.PAUSED -> oldState == PlayerState.PLAYING

            PlayerState.BUFFER_UNDERRUN -> oldState == PlayerState.PLAYING

            PlayerState.FINISHED -> oldState == PlayerState.PLAYING
        }
        if (!transitionAllowed) {
            log.warn("AudioPlayer NOT ALLOWED to transition from state $oldState -> $newState during playback of ${playlist.currentItem?.audioMetadata?.albumTitle} - ${playlist.currentItem?.id} at pos ${positionRelay.value?.playingMs}")
            // A rejected transition leaves state and playerStateTrigger unchanged and emits
            // nothing.
            return
        }
        log.debug("AudioPlayer state $oldState -> $newState during playback of ${playlist.currentItem?.audioMetadata?.albumTitle} - ${playlist.currentItem?.id} at pos ${positionRelay.value?.playingMs}")

        playerStateTrigger = trigger
        state = newState
        // The first transition out of UNINITIALIZED carries no position, because the player has
        // only just been initialized.
        val newPlayerWithStateAndTrigger = if (oldState == PlayerState.UNINITIALIZED) {
            PlayerStateWithTrigger(newState, trigger)
        } else {
            PlayerStateWithTrigger(newState, trigger, currentPosition)
        }
        stateWithTriggerRelay.accept(newPlayerWithStateAndTrigger)
    }

    /**
     * A new playerItem can be added if the expected previous token matches the last enqueued item
     * in the playlist.
     *
     * @return true if the queue was changed, false otherwise
     */
    @Synchronized
    override fun addToQueue(
        playerItem: IPlayerItem,
        expectedPreviousToken: String?,
    ): Boolean {
        // Initializes lazily, so enqueueing before play is enough to set up the player.
        assertPlayable()

        if (playerItem.id.isNullOrBlank()) {
            log.warn("Added player item without id: $playerItem")
        }

        // A null or empty expected token skips the check and appends. Example: if the last token
        // is "a" and "b" is expected, nothing is added and false is returned.
        if (!expectedPreviousToken.isNullOrEmpty()) {
            // the previous token has to match the last item in the playlist
            val lastToken = playlist.items.lastOrNull()?.token

            if (lastToken != expectedPreviousToken) {
                log.warn(
                    "Not adding item with token=${playerItem.token} " +
                        "to queue because expectedPreviousToken=$expectedPreviousToken " +
                        "does not match previousToken=${playlist.items.lastOrNull()?.token}.",
                )
                return false
            }
        }

        // Metadata cached under this id overrides whatever audioMetadata the item came with.
        metadataCache.get(playerItem.id)?.let { playerItem.audioMetadata = it }

        log.debug(
            "Adding item with token=${playerItem.token} " +
                "to queue because " +
                "expectedPreviousToken=$expectedPreviousToken does not exist or " +
                "matches previousToken=${playlist.items.lastOrNull()?.token}.",
        )

        val newItem = playlist.add(playerItem)
        val numPlayableItems = player.enqueueItem(newItem)
        // Trims the playlist to what the player can still play. Example: the new item has index 7
        // and the player reports 5 playable, so 7 - 5 + 1 = 3 leading entries are dropped. With
        // index 4 and 5 playable the result is 0 and nothing is removed. A negative result is only
        // logged.
        val numOldItems = newItem.index - numPlayableItems + 1
        if (numOldItems > 0) {
            // Drop the oldest playlist entries that exceed the player's playable items.
            log.info("Removing first $numOldItems playlist entries because the item with index ${newItem.index} >= playable items of count $numPlayableItems")
            playlist.clearRange(0, numOldItems)
        } else if (numOldItems < 0) {
            log.error("There were $numPlayableItems tracks in the player but the playlist only contains ${newItem.index + 1} items!")
        }

        return true
    }

    override fun allowUserRequests() {
        userRequestAllowed = true
    }

    /**
     * The playlist and the player are cleared together so that addToQueue's index arithmetic keeps
     * comparing matching lists.
     */
    override fun clearEnqueued() {
        playlist.clearEnqueued()
        player.clearEnqueued()
        queueClearedRelay.accept(ClearQueueTrigger.CLEAR_QUEUE_COMMAND)
    }

    override fun clearQueue(trigger: ClearQueueTrigger) {
        // Stops first, tagging the transition with the clear directive's name, and only then
        // empties both lists.
        stop(PlayerStateTrigger.AvsDirective(trigger.directiveName))
        playlist.clear()
        player.clearPlaylist()
        queueClearedRelay.accept(trigger)
    }

    /**
     * Destroys the [IBasePlayer] and clears the playlist and the metadata cache.
     */
    override fun destroy() {
        // The guard keeps player.destroy from running twice. The playlist, the cache and the
        // subscriptions are cleared on every call. A later playback call re-inits the player,
        // because DESTROYED satisfies assertPlayable.
        if (state != PlayerState.DESTROYED) {
            player.destroy()
            transitionToState(PlayerState.DESTROYED, PlayerStateTrigger.Internal)
        }

        playlist.clear()
        metadataCache.clear()
        disposables.clear()
    }

    override var maxBufferMs: Long?
        get() = player.maxBufferMs
        set(value) {
            player.maxBufferMs = value
        }

    /**
     * Fast forward is not supported; it is reported via [ignoreFastForwardCommandRelay].
     */
    override fun fastForward() = ignoreFastForwardCommandRelay.accept(Unit)

    /**
     * Rewind is not supported; it is reported via [ignoreFastForwardCommandRelay].
     */
    override fun rewind() = ignoreFastForwardCommandRelay.accept(Unit)

    override val basePlayer: IBasePlayer get() = player

    /**
     * Returns a commands observable.
     *
     * @see PlayerCommand
     */
    override val commandsObservable: Observable<PlayerCommand>
        get() = commandsRelay

    override val currentMetadata: StreamMetadata?
        get() = playlist.currentItem?.metadata

    override val currentPosition: PlayerPosition
        get() {
            // Reads the player directly rather than positionRelay, and uses the same clamping as
            // onProgressChanged.
            val played = max(0L, player.currentPositionMs)
            val buffered = max(player.bufferPositionMs, played)
            return PlayerPosition(played, buffered, player.durationMs)
        }

    /**
     * Returns the current state, such as [PlayerState.PLAYING].
     */
    override val currentState get() = state

    /**
     * Returns a player error observable
     *
     * @see PlayerError
     */
    override val errorObservable: Observable<PlayerError>
        get() = errorRelay

    override val ignoreFastForwardCommandObservable: Observable<Unit>
        get() = ignoreFastForwardCommandRelay

    /**
     * Returns an observable which will fire when a metadata has been updated.
     */
    override val metadataAvailableObservable: Observable<Unit>
        get() = metadataAvailableRelay

    /**
     * Returns a subject for the player position.
     *
     * onNext only on position change.
     */
    override val positionObservable: Observable<PlayerPosition>
        get() = positionRelay.distinctUntilChanged()

    /**
     * Observes [queueClearedRelay] and forwards it to subscribers
     */
    override val queueClearedObservable: Observable<ClearQueueTrigger> get() = queueClearedRelay

    /**
     * The relay replays its latest value, so every new subscriber, including the watchers started
     * in init, gets the current state at once.
     */
    override val stateObservable: Observable<PlayerState> get() {
        return stateWithTriggerRelay.map { it.playerState }
    }

    override val stateWithTriggerObservable: Observable<PlayerStateWithTrigger> get() {
        return stateWithTriggerRelay
    }

    /**
     * Initializes the player and starts listening to noisy audio and buffering timeouts.
     */
    override fun init() {
        // The state check and the transition to IDLE happen under one lock, so a concurrent or
        // repeated call returns before it registers the listener or starts watchers a second time.
        synchronized(this) {
            if (state != PlayerState.UNINITIALIZED && state != PlayerState.DESTROYED) {
                return
            }
            registerPlayerListener()
            player.init()
            transitionToState(PlayerState.IDLE, PlayerStateTrigger.Internal)
        }

        // Started after the move to IDLE, so both watchers first see a state that is not ready and
        // stay inactive until playback begins.
        listenToBecomingNoisy()
        listenToTimeoutWhenBuffering()
    }

    override fun isPlaybackReady() = isPlaybackReadyState(state)

    override fun mediaSessionStarted() = player.mediaSessionStarted()

    override fun mediaSessionStopped() = player.mediaSessionStopped()

    /**
     * Gets the next track/song in the queue and does some additional state transitions.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */
    override fun next(trigger: PlayerStateTrigger) {
        val currentItem = playlist.currentItem
        // Acts when the gate is open and there is either a local next item or a current item whose
        // playback is not managed locally. The server is then asked for the next track.
        if (userRequestAllowed && (playlist.hasNext() || currentItem != null && !currentItem.playbackManagedLocally)
        ) {
            log.debug("Acting on next button pressed, trigger=$trigger, state=${this.state}")
            // The command tells subscribers whether the item uses skip-forward semantics or plain
            // next.
            val command = if (currentItem?.usingSkipForward == true) {
                PlayerCommand(PlaybackActionType.SKIP_FORWARD, trigger)
            } else {
                PlayerCommand(PlaybackActionType.NEXT, trigger)
            }
            commandsRelay.accept(command)

            if (currentItem != null && !currentItem.playbackManagedLocally) {
                // For a server-managed item the local player is only paused while it plays or
                // buffers. A PAUSED or STOPPED player is left as it is.
                if (state == PlayerState.PLAYING || state == PlayerState.BUFFER_UNDERRUN) {
                    // Pause until the server provides the next track.
                    log.debug("Pausing playback to request the next track from the server")
                    player.pause()
                    transitionToState(PlayerState.PAUSED, trigger)
                }
            } else {
                // The playlist is advanced before the player so both point at the same index.
                playlist.next()
                player.next()
            }

            // Closed until the player reports PLAYING again or allowUserRequests is called.
            userRequestAllowed = false
        } else {
            log.debug("Ignoring next button press because skipping while transitioning to next song is not allowed, trigger=$trigger, state=${this.state}")
        }
    }

    /**
     * Pauses the track/song playback.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */

    override fun pause(trigger: PlayerStateTrigger) {
        log.debug("Player pausing because of $trigger")
        if (trigger == PlayerStateTrigger.MediaSession) {
            // Ignores a media-session pause within 3000 ms of the last play. Example: play at
            // 10000 ms and pause at 12500 ms gives 2500 < 3000, so the pause is ignored.
            if (SystemClock.elapsedRealtime() - playbackStartedRealtimeMs < 3000) {
                log.debug("Ignoring pause because of play time less 3000ms")
                return
            }
        }
        assertPlayable()
        // Only PLAYING or BUFFER_UNDERRUN is paused. In any other state no command is emitted and
        // nothing changes.
        when (state) {
            PlayerState.PLAYING, PlayerState.BUFFER_UNDERRUN -> {
                commandsRelay.accept(PlayerCommand(PlaybackActionType.PAUSE, trigger))
                player.pause()
                transitionToState(PlayerState.PAUSED, trigger)
            }

            else -> {}
        }
    }

    /**
     * Start the track/song playback.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */

    @Synchronized
    override fun play(trigger: PlayerStateTrigger) {
        assertPlayable()
        // Runs before the trigger checks, so even an ignored play can start a cover-art load.
        playlist.currentItem?.let { loadCoverArt(it) }
        // A media-session play resumes only from PAUSED, and not when the last pause came from the
        // Notification.
        if (trigger == PlayerStateTrigger.MediaSession) {
            if (state != PlayerState.PAUSED) {
                log.debug("Ignoring media session play because player was in state $state")
                return
            }
            if (playerStateTrigger == PlayerStateTrigger.Notification) {
                log.debug("Ignoring media session play because player was paused by the notification")
                return
            }
        } else if (trigger == PlayerStateTrigger.Notification && !isPlaybackReadyState(state)) {
            if (userRequestAllowed) {
                commandsRelay.accept(PlayerCommand(PlaybackActionType.PLAY, trigger))
                log.debug("Notification play command received in state $state")
                userRequestAllowed = false
            } else {
                log.info("Notification play command received in state $state but was not allowed")
            }
            return
        }

        when (state) {
            PlayerState.PLAYING, PlayerState.BUFFER_UNDERRUN -> {
                log.debug("Ignoring play from $trigger because already playing")
            }

            else -> {
                // Both guards return without any state change or command.
                if (playlist.items.isEmpty()) {
                    log.warn("Received play command from $trigger but nothing was enqueued")
                    return
                }
                if (playlist.currentItem == null) {
                    log.warn("Ignoring play from $trigger because cannot find item at ${playlist.currentItemIndex} in playlist: ${playlist.items}")
                    return
                }
                // Every state that reaches this point (IDLE, STOPPED, PAUSED or FINISHED) may move
                // to PLAYING, so the transition is accepted before the player is asked to play.
                transitionToState(PlayerState.PLAYING, trigger)

                commandsRelay.accept(PlayerCommand(PlaybackActionType.PLAY, trigger))
                player.play(playlist)
                playerStateTrigger = trigger
                log.debug("Executed play, buffered $bufferedSeconds seconds")
                // Start time for the 3000 ms media-session pause guard.
                playbackStartedRealtimeMs = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Toggle the track/song playback between paused and playing.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */
    override fun playPauseToggle(trigger: PlayerStateTrigger) {
        when (state) {
            // Playing or buffering toggles to pause. Every other state, including IDLE and
            // FINISHED, tries to play.
            PlayerState.PLAYING, PlayerState.BUFFER_UNDERRUN ->
                pause(trigger).also {
                    return
                }

            else -> play(trigger)
        }
    }

    /**
     * Gets the previous or current track/song in the queue and does some additional state transitions.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */
    override fun prev(trigger: PlayerStateTrigger) {
        val currentItem = playlist.currentItem
        // Unlike next, prev needs no neighbouring item. Only the gate is checked.
        if (userRequestAllowed) {
            log.debug("Acting on previous button pressed, trigger=$trigger, state=${this.state}")
            val command = if (currentItem?.usingSkipBackward == true) {
                PlayerCommand(PlaybackActionType.SKIP_BACKWARD, trigger)
            } else {
                PlayerCommand(PlaybackActionType.PREVIOUS, trigger)
            }
            commandsRelay.accept(command)

            // A null current item fails this check and takes the local prev branch.
            if (playlist.currentItem?.playbackManagedLocally == false) {
                if (state == PlayerState.PLAYING || state == PlayerState.BUFFER_UNDERRUN) {
                    // Pause until the server provides the previous track.
                    log.debug("Pausing playback to request the previous track from the server")
                    player.pause()
                    transitionToState(PlayerState.PAUSED, trigger)
                }
            } else {
                playlist.prev()
                player.prev()
            }

            userRequestAllowed = false
        } else {
            log.debug("Ignoring previous button press because skipping while transitioning to next song is not allowed, trigger=$trigger, state=${this.state}")
        }
    }

    override fun replaceEnqueued(playerItem: IPlayerItem): Boolean {
        playlist.clearEnqueued()
        player.clearEnqueued()
        // The item is appended to an emptied enqueued part, so the result follows addToQueue's
        // token rule and trimming.
        return addToQueue(playerItem)
    }

    override fun requireStopped(reason: String) {
        // Only ready playback is stopped. The error is reported without alwaysReport, so the
        // STOPPED filter in stopWithError still applies.
        if (!isPlaybackReady()) {
            return
        }
        log.info("Player is stopped because of $reason")
        stopWithError(
            PlayerError(
                PlayerError.ErrorType.INTERNAL_CLIENT_ERROR,
                PlayerError.FailurePoint.PLAYING_STREAM,
                null,
            ),
            false,
        )
    }

    /**
     * The position is saved only when no next item exists. handlePlayerItemOffset restores it on
     * the next onItemPlaying or onStateChanged after the restart. This player's own state is
     * changed only through those callbacks.
     */
    override fun restorePlayback() {
        val currentPositionMs = player.currentPositionMs
        val currentWindowIndex = playlist.currentItemIndex
        if (!playlist.hasNext()) {
            storedPlaybackState = StoredPlaybackState(currentWindowIndex, currentPositionMs)
        }
        log.info("Restoring playback: stopping then playing")
        player.stop()
        player.play(playlist)
    }

    override fun seek(position: Long) {
        player.seek(position)
    }

    override fun setRepeatMode(
        enabled: Boolean,
        trigger: PlayerStateTrigger,
    ) {
        // Repeat and shuffle are accepted only while ready and otherwise have no effect.
        if (!isPlaybackReady()) {
            log.warn("Ignoring setting repeat mode to $enabled during $state")
            return
        }
        log.debug("Ignoring setting repeat mode to $enabled (not implemented)")
    }

    override fun setShuffleMode(
        enabled: Boolean,
        trigger: PlayerStateTrigger,
    ) {
        if (!isPlaybackReady()) {
            log.warn("Ignoring setting shuffle mode to $enabled during $state")
            return
        }
        log.debug("Ignoring setting shuffle mode to $enabled (not implemented)")
    }

    /**
     * Stops the track/song playback.
     *
     * @param trigger that triggered the method call.
     *
     * @see PlayerStateTrigger
     */

    @Synchronized
    override fun stop(trigger: PlayerStateTrigger) {
        // From a ready state the player moves to STOPPED. From FINISHED the player is stopped but
        // the state stays FINISHED, because the transition table does not allow FINISHED to
        // STOPPED.
        assertPlayable()
        if (isPlaybackReady()) {
            log.debug("Stopping playback ($trigger)")
            player.stop()
            transitionToState(PlayerState.STOPPED, trigger)
        } else if (state == PlayerState.FINISHED) {
            log.debug("Stopping finished player ($trigger)")
            player.stop()
        }
    }

    /**
     * Stops the player and reports playback errors.
     * Errors in player state [PlayerState.STOPPED] are ignored unless [alwaysReport] is set.
     * Reported errors are emitted on [errorObservable]; the player is stopped unless it is
     * uninitialized or idle.
     *
     * @param playerError containing player error details.
     * @param alwaysReport whether the error is reported even if the player is stopped
     *
     * @see PlayerError
     */
    @Synchronized
    override fun stopWithError(playerError: PlayerError, alwaysReport: Boolean) {
        // Takes a snapshot of the state so the reported originalPlayerState and the decisions
        // below agree.
        val state = currentState
        if (alwaysReport || state != PlayerState.STOPPED) {
            log.warn("Audio player error in state $state stops playback", playerError.throwable)
            errorRelay.accept(playerError.copy(originalPlayerState = state))
            // Example: in PAUSED the error is emitted and stop moves the player to STOPPED. In
            // STOPPED with alwaysReport false there is only a debug log.
            if (state != PlayerState.UNINITIALIZED && state != PlayerState.IDLE) {
                stop()
            }
        } else {
            log.debug("Audio player error in state $state is ignored", playerError.throwable)
        }
    }

    override fun updateAvsMetadata(
        metadata: AudioMetadata,
    ) {
        // Every playlist entry with this id is updated, so duplicates each receive the metadata
        // and a cover-art load.
        val playerItems = playlist.items.filter { it.id == metadata.audioItemId }
        var anyItemUpdated = false
        for (playerItem in playerItems) {
            playerItem.audioMetadata = metadata
            loadCoverArt(playerItem)
            anyItemUpdated = true
        }
        if (!anyItemUpdated) {
            log.warn("Did not find audio item for new metadata $metadata in playlist ${playlist.items}")
        }

        // Cached even when no entry matched, so a later addToQueue with this id picks it up.
        metadataCache.add(metadata)
        // Notify even if no playlist item was updated
        metadataAvailableRelay.accept(Unit)
    }

    companion object {
        // Capacity of the metadata cache
        const val METADATA_CACHE_CAPACITY = 5

        /**
         * Used both as the timer period in BUFFER_UNDERRUN and as the step by which the required
         * buffer grows on each tick.
         */
        const val BUFFERING_INTERVAL_SECONDS = 5L
    }
}
