/*
 * Mirrors an audio player's selection, metadata and playback state onto an Android MediaSession,
 * and routes the session's transport commands back to the player. Call init once to install the
 * command callback, activate the session and start one Rx pipeline. That pipeline collects
 * metadata and state changes in one-second batches, keeps the newest of each kind, and writes them
 * to the session on the main thread. destroy stops the pipeline, writes empty metadata and
 * STATE_NONE, and deactivates and releases the session three seconds later, so the controller
 * cannot be reused after destroy.
 */
package de.torvatec.connected.lib.audio.player

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import de.torvatec.connected.lib.audio.models.PlayerPosition
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.services.IMediaDescriptionMetadataAdapter
import de.torvatec.connected.lib.logging.Loggers
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain
import org.slf4j.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Wraps a [MediaSession] and keeps its metadata and playback state in sync with the [IAudioPlayer].
 */
public class MediaSessionController(
    private val audioPlayer: IAudioPlayer,
    public val mediaSession: MediaSession,
    private val metadataAdapter: IMediaDescriptionMetadataAdapter
) {

    /**
     * Holds the single subscription made in init; destroy clears it before the cleared state is
     * written, so no queued batch can overwrite it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Evaluated on first use by updateMediaSessionMetadata; true when the build manufacturer
     * matches either name, ignoring case, and then a missing length is reported as
     * MEDIA_LENGTH_DEFAULT_DURATION instead of -1.
     */
    private val isDeviceNotSupportingLength: Boolean by lazy {
        val manufacturer = Build.MANUFACTURER
        val isHuaweiOrHonor = manufacturer.contains("huawei", ignoreCase = true) || manufacturer.contains("honor", ignoreCase = true)
        if (isHuaweiOrHonor) {
            logger.debug("Huawei device detected, avoiding negative media length")
        }
        isHuaweiOrHonor
    }

    public fun destroy() {
        logger.info("start Media Session Controller destroy..")
        disposables.clear()
        clearMetadata()
        audioPlayer.mediaSessionStopped()

        // The session stays active for DELAY_CLOSING_SESSION_MILLIS after the cleared metadata and
        // STATE_NONE are set, then is deactivated and released on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            mediaSession.isActive = false
            mediaSession.release()
            logger.info("Media Session destroyed")
        }, DELAY_CLOSING_SESSION_MILLIS)
    }

    public fun init() {
        // The callback and flags are set before the session is activated, so commands arriving
        // right after activation are handled.
        listenToCommands()
        mediaSession.isActive = true
        audioPlayer.mediaSessionStarted()

        // Selection changes and metadata-available events both rebuild the full metadata snapshot;
        // distinctUntilChanged compares the data class values and drops snapshots equal to the
        // previous one.
        val metadataChanges: Observable<SessionState> =
            Observable.merge<SessionState>(
                audioPlayer.playlist.selectionObservable.map {
                    getSessionMetadata()
                },
                audioPlayer.metadataAvailableObservable.map {
                    getSessionMetadata()
                }
            ).distinctUntilChanged()

        // Each player state is paired with the position, clock time and allowed actions read at
        // that moment.
        val playbackChanges: Observable<SessionState> =
            audioPlayer.stateObservable.map {
                getCurrentPlaybackState(it)
            }

        // buffer emits every THROTTLE_MILLIS whether or not anything arrived, so empty lists are
        // filtered out; switchMap disposes the previous batch's inner stream when a new batch
        // arrives. Example: PAUSED is batched at 1 s and scheduled for 2.6 s, then PLAYING arrives
        // in the batch at 2 s; the pending PAUSED report is dropped and PLAYING is written at 2 s.
        val sessionChanges = Observable
            .merge(metadataChanges, playbackChanges)
            .buffer(
                THROTTLE_MILLIS,
                TimeUnit.MILLISECONDS
            )
            .filter {
                it.isNotEmpty()
            }
            .switchMap { changes ->
                val metadata = changes.findLast { change -> change is SessionState.Metadata }
                // A batch with only metadata still yields a playback state, rebuilt from the
                // player's current state, so actions and position stay in step with the new item.
                val playbackState = (
                    changes.findLast { change -> change is SessionState.PlaybackState } as SessionState.PlaybackState?
                    ) ?: getCurrentPlaybackState(audioPlayer.currentState)

                var stateStream: Observable<SessionState> = Observable.just(playbackState)

                if (playbackState.playerState != PlayerState.PLAYING
                    && playbackState.playerState != PlayerState.BUFFER_UNDERRUN
                    && playbackState.playerState != PlayerState.IDLE
                ) {
                    // states other than playing, buffering or idle are reported with a delay
                    stateStream =
                        stateStream.delay(NOT_PLAYING_REPORT_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                }

                // Metadata goes first in the merge and is not delayed, even when the state that
                // follows it is.
                if (metadata != null) {
                    // metadata is emitted right away, without the delay
                    stateStream = Observable.merge(Observable.just(metadata), stateStream)
                }

                stateStream
            }

        disposables.add(
            sessionChanges.observeOnMain().subscribe(
                {
                    when (it) {
                        is SessionState.Metadata -> updateMediaSessionMetadata(it)
                        is SessionState.PlaybackState -> updatePlayerState(it)
                    }
                },
                { throwable ->
                    logger.error("Media Session subscribing to metadata failed", throwable)
                }
            )
        )
    }

    /**
     * The empty strings and null id, icon and duration mean the title, album and artist become
     * empty, while no media id, art or duration keys are written.
     */
    private fun clearMetadata() {
        logger.debug("Media Session clearing")
        updateMediaSessionMetadata(
            SessionState.Metadata(
                id = null,
                album = "",
                icon = null,
                artist = "",
                title = "",
                durationMillis = null
            )
        )
        // DESTROYED maps to STATE_NONE; the empty action set packs to 0, so controllers are
        // offered no actions.
        updatePlayerState(
            SessionState.PlaybackState(
                playerState = PlayerState.DESTROYED,
                position = PlayerPosition(0L, 0L, 0L),
                elapsedRealtime = 0,
                actions = emptySet()
            )
        )
    }

    private fun getCurrentPlaybackState(state: PlayerState): SessionState.PlaybackState {
        return SessionState.PlaybackState(
            playerState = state,
            position = audioPlayer.currentPosition,
            elapsedRealtime = SystemClock.elapsedRealtime(),
            actions = getSessionActions()
        )
    }

    /**
     * With no current item the result is empty, so PLAY_PAUSE is also withheld. PREV and NEXT need
     * the item to enable them; if playback is managed locally, the playlist must also have a
     * neighbour. Example: prevTrackEnabled, managed locally, first item: no PREV.
     */
    private fun getSessionActions(): Set<SessionAction> {
        val playerItem = audioPlayer.playlist.currentItem ?: return emptySet()
        val result = EnumSet.of(SessionAction.PLAY_PAUSE)

        if (playerItem.prevTrackEnabled &&
            (!playerItem.playbackManagedLocally || audioPlayer.playlist.hasPrev())
        ) {
            result.add(SessionAction.PREV)
        }
        if (playerItem.nextTrackEnabled &&
            (!playerItem.playbackManagedLocally || audioPlayer.playlist.hasNext())
        ) {
            result.add(SessionAction.NEXT)
        }
        return result
    }

    /**
     * Duration rules: no audio metadata gives -1; a metadata length of 0 or less gives -1; a null
     * metadata length falls back to the player's total length, or -1 if that is null. This method
     * never returns a null duration.
     */
    private fun getSessionMetadata(): SessionState.Metadata {
        val selectedItem = audioPlayer.playlist.currentItem
        val metadata = selectedItem?.audioMetadata

        var duration = MEDIA_LENGTH_NOT_AVAILABLE

        if (metadata != null) {
            val metadataDuration = metadata.mediaLengthInMillis
            if (metadataDuration != null) {
                logger.debug("Using media length from metadata: $metadataDuration")
                duration = if (metadataDuration > 0) metadataDuration else MEDIA_LENGTH_NOT_AVAILABLE
            } else {
                val realDuration = audioPlayer.currentPosition.totalMs
                duration = realDuration ?: MEDIA_LENGTH_NOT_AVAILABLE
                logger.debug("Using media length from audio track: $duration")
            }
        } else {
            logger.debug("Not showing media length because metadata is not available yet")
        }

        return SessionState.Metadata(
            id = selectedItem?.id,
            icon = metadataAdapter.currentAlbumArt,
            title = metadataAdapter.currentContentTitle.toString(),
            album = metadataAdapter.currentAlbumTitle,
            artist = metadataAdapter.currentContentText.toString(),
            durationMillis = duration
        )
    }

    private fun listenToCommands() {
        // These flags ask the framework to deliver media buttons and transport controls to the
        // callback below.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mediaSession.setCallback(object : MediaSession.Callback() {
            override fun onPlay() {
                log("play")
                audioPlayer.play(PlayerStateTrigger.MediaSession)
            }

            override fun onPause() {
                log("pause")
                // This check only adds a trace log for pauses from an active state; pause is
                // forwarded for every state.
                if (setOf(
                        PlayerState.IDLE,
                        PlayerState.PLAYING,
                        PlayerState.BUFFER_UNDERRUN
                    ).contains(audioPlayer.currentState)
                ) {
                    logger.debug("Tracing pause action Getting pause in ${audioPlayer.currentState}")
                }
                audioPlayer.pause(PlayerStateTrigger.MediaSession)
            }

            override fun onSkipToNext() {
                log("skip to next")
                audioPlayer.next(PlayerStateTrigger.MediaSession)
            }

            override fun onSkipToPrevious() {
                log("skip to previous")
                audioPlayer.prev(PlayerStateTrigger.MediaSession)
            }

            override fun onStop() {
                log("stop")
                audioPlayer.stop(PlayerStateTrigger.MediaSession)
            }

            // Logs the key event, reading it with the typed getParcelableExtra on API 33 and
            // later. The superclass then translates the key into onPlay, onPause and the other
            // callbacks.
            override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                log("onMediaButtonEvent action ${mediaButtonIntent.action} KeyEvent : ${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java) else mediaButtonIntent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT)}")
                return super.onMediaButtonEvent(mediaButtonIntent)
            }

            override fun onRewind() {
                log("onRewind")
                audioPlayer.rewind()
            }

            override fun onFastForward() {
                log("onFastForward")
                audioPlayer.fastForward()
            }

            fun log(cmd: String) {
                if (logger.isInfoEnabled) {
                    logger.info("Media Session triggers $cmd")
                }
            }
        })
    }

    private fun updateMediaSessionMetadata(metadata: SessionState.Metadata) {
        logger.debug("Updating metadata: $metadata")

        val mediaSessionMetadata = MediaMetadata.Builder()
        mediaSessionMetadata.putString(MediaMetadata.METADATA_KEY_TITLE, metadata.title)
        mediaSessionMetadata.putString(MediaMetadata.METADATA_KEY_ALBUM, metadata.album)
        mediaSessionMetadata.putString(MediaMetadata.METADATA_KEY_ARTIST, metadata.artist)
        // Media id and art are written only when present; a null leaves the key out.
        metadata.id?.let { mediaSessionMetadata.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, it) }
        metadata.icon?.let { mediaSessionMetadata.putBitmap(MediaMetadata.METADATA_KEY_ART, it) }

        metadata.durationMillis?.let {
            // Example: a -1 duration on a matching device is written as 1 ms; elsewhere -1 is
            // written unchanged, and a null duration writes no key.
            val mediaLength = if ((it == MEDIA_LENGTH_NOT_AVAILABLE && isDeviceNotSupportingLength)) MEDIA_LENGTH_DEFAULT_DURATION else it

            mediaSessionMetadata.putLong(
                MediaMetadata.METADATA_KEY_DURATION,
                mediaLength
            )
        }

        mediaSession.setMetadata(mediaSessionMetadata.build())
    }

    private fun updatePlayerState(sessionPlaybackState: SessionState.PlaybackState) {
        logger.debug("Updating playback state to ${sessionPlaybackState.playerState} with actions ${sessionPlaybackState.actions} at position ${sessionPlaybackState.position.playingMs}")

        // Each session action expands to several framework flags, OR-ed into one mask. Example:
        // {PLAY_PAUSE, NEXT} gives ACTION_PLAY, ACTION_PAUSE, ACTION_PLAY_PAUSE,
        // ACTION_SKIP_TO_NEXT and ACTION_FAST_FORWARD; an empty set gives 0.
        val packedActions = sessionPlaybackState.actions
            .map {
                when (it) {
                    SessionAction.PLAY_PAUSE -> (
                        PlaybackState.ACTION_PLAY or
                            PlaybackState.ACTION_PAUSE or
                            PlaybackState.ACTION_PLAY_PAUSE
                        ).toLong()
                    SessionAction.NEXT -> (PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_FAST_FORWARD).toLong()
                    SessionAction.PREV -> (PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_REWIND).toLong()
                }
            }.fold(0L) { acc, action ->
                acc or action
            }

        // The when covers every PlayerState value; states without a playback meaning collapse to
        // STATE_NONE.
        val packedState = when (sessionPlaybackState.playerState) {
            PlayerState.UNINITIALIZED, PlayerState.IDLE, PlayerState.FINISHED, PlayerState.DESTROYED -> PlaybackState.STATE_NONE
            PlayerState.PLAYING -> PlaybackState.STATE_PLAYING
            PlayerState.BUFFER_UNDERRUN -> PlaybackState.STATE_BUFFERING
            PlayerState.PAUSED -> PlaybackState.STATE_PAUSED
            PlayerState.STOPPED -> PlaybackState.STATE_STOPPED
        }

        // Speed 1 with the captured elapsedRealtime lets controllers extrapolate the position from
        // the moment the state was built, not from when it was written after any delay.
        val playbackState = PlaybackState.Builder()
            .setActions(packedActions)
            .setState(packedState, sessionPlaybackState.position.playingMs, 1f, sessionPlaybackState.elapsedRealtime)
            .setBufferedPosition(sessionPlaybackState.position.bufferedPositionMs)
            .build()

        mediaSession.setPlaybackState(playbackState)
    }

    /**
     * Both subtypes are data classes, so equality is by value, which the metadata
     * distinctUntilChanged relies on.
     */
    sealed class SessionState {
        data class PlaybackState(
            val playerState: PlayerState,
            val position: PlayerPosition,
            val actions: Set<SessionAction>,
            val elapsedRealtime: Long
        ) : SessionState()

        data class Metadata(
            val id: String?,
            val title: String,
            val album: String,
            val artist: String,
            val icon: Bitmap?,
            val durationMillis: Long?
        ) : SessionState()
    }

    /**
     * Coarse actions used inside the pipeline; updatePlayerState expands each into framework
     * action flags.
     */
    enum class SessionAction {
        PLAY_PAUSE, NEXT, PREV
    }

    private companion object {
        val logger: Logger = Loggers.getLogger("AlexaInCar")
        private const val THROTTLE_MILLIS = 1000L // 1 sec
        private const val DELAY_CLOSING_SESSION_MILLIS = 3000L // 3 sec
        private const val NOT_PLAYING_REPORT_DELAY_MILLIS = 1600L // 1.6 sec

        /**
         * Sentinel duration written to the session as -1 unless the device check replaces it.
         */
        private const val MEDIA_LENGTH_NOT_AVAILABLE = -1L
        private const val MEDIA_LENGTH_DEFAULT_DURATION = 1L // 1 millisecond, reported instead of a missing media length on devices that can't handle it
    }
}
