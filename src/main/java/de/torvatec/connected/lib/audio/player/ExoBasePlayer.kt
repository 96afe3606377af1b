package de.torvatec.connected.lib.audio.player

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame

import de.torvatec.connected.lib.audio.formats.IPlaylistParsersProvider
import de.torvatec.connected.lib.audio.formats.StreamInformation.StreamType.HLS
import de.torvatec.connected.lib.audio.formats.StreamResolver
import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.Playlist
import de.torvatec.connected.lib.audio.models.StreamMetadata
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.INTERNAL_CLIENT_ERROR
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.INVALID_REQUEST
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.SERVER_ERROR
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.SERVICE_UNAVAILABLE
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.UNKNOWN
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.net.URL

import kotlin.math.min

import okhttp3.OkHttpClient

import org.slf4j.LoggerFactory

/**
 * [IBasePlayer] implementation based on ExoPlayer.
 */
class ExoBasePlayer(private val context: Context, private val playlistParsersProvider: IPlaylistParsersProvider,
                    private val audioHttpClient: OkHttpClient) : IBasePlayer {

  private val logger = LoggerFactory.getLogger("AlexaInCar")

  private lateinit var handler: Handler

  override var durationMs: Long? = 0

  override var currentPositionMs = 0L
  override var bufferPositionMs = 0L

  private val updateProgressAction = Runnable { updateProgress() }

  lateinit var player: ExoPlayer

  override var listener: IBasePlayerListener? = null

  /**
   * Load control with configurable buffer size.
   */
  private val configurableLoadControl = ConfigurableLoadControl()

  private var mediaSource: ConcatenatingMediaSource? = null

  /**
   * Enqueued items whose streams are still being resolved, in their order. They follow the items of
   * [mediaSource].
   */
  private val resolving = mutableListOf<Playlist.PlaylistItem>()

  private var playNextWhenTimelineUpdated: Boolean = false

  data class TimedMetadataUpdate(val windowIndex: Int,
                                 val positionMs: Long,
                                 val item: IPlayerItem,
                                 val metadata: StreamMetadata) : Comparable<TimedMetadataUpdate> {
    /**
     * Ordered by window index, then position. A TreeSet treats compareTo() == 0 as a duplicate, so
     * a second update for the same window and position is dropped, even if its metadata differs.
     */
    override fun compareTo(other: TimedMetadataUpdate) = compareValuesBy(this, other, { it.windowIndex }, { it.positionMs })
  }

  /**
   * Sorted set of metadata updates. Sorted by window index and position within.
   * An entry is passed to [IBasePlayerListener.onMetadataExtracted] once playback reaches its position.
   */
  private val pendingMetadata = sortedSetOf<TimedMetadataUpdate>()

  @Suppress("LongParameterList")
  private fun extractMetadata(metadata: Metadata?,
                              extractedMetaData: StreamMetadata): Boolean {
    // Returns true if at least one frame produced data. A later TextInformationFrame with the same
    // id overwrites an earlier one, and the values of a frame are stored joined by ", ".
    var successfullyExtractedMetadata = false
    metadata?.let {
      val count = metadata.length()
      for (i in 0 until count) {
        when (val entry = metadata[i]) {
          // extract data from standard ID3 tags
          is TextInformationFrame -> {
            extractedMetaData.data[entry.id] = entry.values.joinToString()
            successfullyExtractedMetadata = true
          }
          is ApicFrame -> {
            // extract the embedded cover image
            entry.pictureData.let { imageRaw ->
              BitmapFactory.decodeByteArray(imageRaw, 0, imageRaw.size)?.let { image ->
                extractedMetaData.coverImage = image
                // A cover that fails to decode does not count as extracted metadata.
                successfullyExtractedMetadata = true
              } ?: logger.warn("Could not decode the metadata picture")
            }
          }
        }
      }
    }
    return successfullyExtractedMetadata
  }

  private companion object {
    /**
     * Amount of time to wait before starting playback.
     */
    @Deprecated("")
    const val WARMUP_MILLIS = 1600L
  }

  private var warmUpDelayMs: Long? = null

  /**
   * Whether progress updates are currently scheduled.
   */
  private var pollingProgress: Boolean = false

  /**
   * Time when media session was started, if at all.
   */
  private var mediaSessionStartedRealtimeMs: Long? = null

  /**
   * Time when player was stopped last time, if at all.
   */
  private var lastStopElapsedRealtimeMs: Long = 0

  /**
   * Calculates the amount of time to wait before starting playback.
   */
  private fun calculateWarmUp(): Long {
    // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or shorten the warm-up.
    val now = SystemClock.elapsedRealtime()

    val mediaSessionJustStarted = mediaSessionStartedRealtimeMs?.let {
      it + WARMUP_MILLIS > now
    } ?: true
    val endReachedDuringWarmUp = lastStopElapsedRealtimeMs + WARMUP_MILLIS <= now

    // Example: session started at 10,000 and now is 10,500, so the warm-up is 1600 - 500 = 1100
    // ms. After 1600 ms the result is zero or negative, and play() starts at once. With no
    // session, the full 1600 ms applies.
    val startBufferedTime = mediaSessionStartedRealtimeMs
    val warmUp =
      if (startBufferedTime != null) {
        WARMUP_MILLIS - (now - startBufferedTime)
      } else {
        WARMUP_MILLIS
      }
    logger.debug("Media session preparing: $mediaSessionJustStarted, player stopped: $endReachedDuringWarmUp")
    return warmUp
  }

  /**
   * Checks if there is any pending metadata update that needs to be applied now, and triggers [IBasePlayerListener.onMetadataExtracted] if there is.
   *
   * @param position the current playback position in milliseconds.
   */
  private fun checkPendingMetadata(position: Long) {
    // Only the head entry is checked, so at most one update is delivered per progress tick. Later
    // entries wait for later ticks.
    synchronized(pendingMetadata) {
      pendingMetadata.firstOrNull()
        ?.let { expectedMetadata ->
          if (position >= expectedMetadata.positionMs && player.currentMediaItemIndex == expectedMetadata.windowIndex) {
            pendingMetadata.remove(expectedMetadata)
            listener?.onMetadataExtracted(expectedMetadata.metadata, expectedMetadata.item)
          }
        }
    }
  }

  /**
   * Creates a media source for the playlist item. Chooses the source factory depending on the stream URI's content type.
   */
  private fun createMediaSource(playlistItem: Playlist.PlaylistItem): MediaSource {
    val bandwidthMeterBuilder = DefaultBandwidthMeter.Builder(context)
    val clientUserAgent = Util.getUserAgent(context, context.packageName)
    val httpFactory = DefaultHttpDataSource.Factory()
    httpFactory.setUserAgent(clientUserAgent)
    httpFactory.setTransferListener(bandwidthMeterBuilder.build())
    // Lets redirects switch between http and https.
    httpFactory.setAllowCrossProtocolRedirects(true)

    // An HTTP(S) URL, possibly a playlist (.pls, .m3u), is resolved to the first playable stream it
    // names; other schemes (rtsp) are taken as they are.
    val itemUri = Uri.parse(playlistItem.item.streamUri)
    val stream = if (itemUri.scheme?.startsWith("http") == true) {
      StreamResolver(audioHttpClient, playlistParsersProvider).resolveStreamsFromUrl(URL(playlistItem.item.streamUri)).first()
    } else null
    val streamUri = stream?.let { Uri.parse(it.url.toString()) } ?: itemUri
    // The type is HLS if resolved as such, else inferred from the URI. An unsupported type or a
    // failed resolve throws, and enqueueItem() reports the exception to the listener.
    return when (val streamType = if (stream?.streamType == HLS) C.TYPE_HLS else Util.inferContentType(streamUri)) {
      C.TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(httpFactory), httpFactory).createMediaSource(
        MediaItem.fromUri(streamUri)
      )

      C.TYPE_HLS -> HlsMediaSource.Factory(httpFactory).createMediaSource(MediaItem.fromUri(streamUri))
      C.TYPE_RTSP -> RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(streamUri))
      C.TYPE_OTHER -> ProgressiveMediaSource.Factory(httpFactory).createMediaSource(MediaItem.fromUri(streamUri))
      else -> throw IllegalStateException("Unsupported type: $streamType")
    }
  }

  override fun destroy() {
    player.release()
  }

  override fun pause() {
    stopPlayback()
    updateProgress()
  }

  @Synchronized
  override fun play(playlist: Playlist) {
    // An existing queue, also one still being resolved, is resumed, not replaced by the new playlist.
    if (mediaSource == null && resolving.isEmpty()) {
      playlist.items.forEachIndexed { index, playerItem -> enqueueItem(Playlist.PlaylistItem(playerItem, index)) }
    }

    calculateWarmUp().let {
      // Warm-up applies only while not already playing. updateProgress() then counts warmUpDelayMs
      // down and sets playWhenReady when it reaches zero.
      if (!player.playWhenReady && it > 0) {
        warmUpDelayMs = it
        logger.debug("Playing after short warm-up of $it ms")
        listener?.onStateChanged(PlayerState.BUFFER_UNDERRUN)
        updateProgress()
      } else {
        player.playWhenReady = true
        warmUpDelayMs = null
      }
    }

    listener?.onItemPlaying(player.currentMediaItemIndex)

    if (player.playbackState == Player.STATE_BUFFERING) {
      listener?.onStateChanged(PlayerState.BUFFER_UNDERRUN)
    }
  }

  @Synchronized
  override fun clearPlaylist() {
    logger.debug("Clearing playlist")
    stopPlayback()
    player.stop()
    mediaSource = null
    resolving.clear()
  }

  @Synchronized
  override fun clearEnqueued() {
    mediaSource?.let {
      // Keeps the current item and drops everything after it. Example: size 5 with current index 1
      // removes indices 2, 3 and 4.
      while (it.size > player.currentMediaItemIndex + 1) {
        it.removeMediaSource(player.currentMediaItemIndex + 1)
      }
    }
    // Items still being resolved follow the current one, unless it is still being resolved too.
    while ((mediaSource?.size ?: 0) + resolving.size > player.currentMediaItemIndex + 1) {
      resolving.removeAt(resolving.lastIndex)
    }
  }

  @Synchronized
  override fun stop() {
    logger.debug("Player received stop command")
    mediaSource = null
    resolving.clear()
    stopPlayback()

    // Player calls are made on the main looper. From other threads they are posted and run later,
    // but mediaSource is cleared immediately. Stopping before the items are cleared lets the player
    // go idle instead of reporting ENDED, which would be taken as FINISHED.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      player.stop()
      player.clearMediaItems()
    } else {
      Handler(Looper.getMainLooper()).post {
        player.stop()
        player.clearMediaItems()
      }
    }
  }

  private fun stopPlayback() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      player.playWhenReady = false
    } else {
      Handler(Looper.getMainLooper()).post {
        player.playWhenReady = false
      }
    }
    // Recorded immediately, even when the playWhenReady change is only posted.
    lastStopElapsedRealtimeMs = SystemClock.elapsedRealtime()
  }

  private fun updateProgress() {
    val pos = player.currentPosition
    val duration = player.duration
    // Returns before rescheduling, so polling stops without resetting pollingProgress.
    if (duration == C.TIME_END_OF_SOURCE) {
      return
    }

    if (pos != C.TIME_UNSET) {
      checkPendingMetadata(pos)
      listener?.onProgressChanged(pos, player.bufferedPosition, duration.takeUnless { it == C.TIME_UNSET })
    }

    // Ticks at most every 100 ms and lines up with whole seconds. pos 12,950 gives min(100, 50) =
    // 50, and pos 12,300 gives 100. A 1100 ms warm-up therefore lasts about 11 ticks.
    val delay = min(100L, 1000 - pos % 1000)
    warmUpDelayMs?.let { warmUpDelayMs ->
      val newDelay = warmUpDelayMs - delay
      if (newDelay <= 0) {
        player.playWhenReady = true
        this.warmUpDelayMs = null
      } else {
        this.warmUpDelayMs = newDelay
      }
    }

    // Removing first keeps at most one pending callback.
    handler.removeCallbacks(updateProgressAction)

    // Schedule an update if necessary.
    val playbackState = player.playbackState
    // Polling continues while playing or while a warm-up is counting down, and stops once playback
    // has ended.
    if (playbackState != Player.STATE_ENDED && (player.playWhenReady || warmUpDelayMs != null)) {
      pollingProgress = true
      handler.postDelayed(updateProgressAction, delay)
    } else {
      pollingProgress = false
    }
  }

  /**
   * Iterates over the chain of causes of this throwable.
   */
  private fun Throwable.getCauses() = CausesIterable(this)

  override fun enqueueItem(playlistItem: Playlist.PlaylistItem): Int {
    // A new queue's first item reports its offset at once, so the playback events play() reports
    // while it is still being resolved carry that offset, not the last stream's position.
    if (mediaSource == null && resolving.isEmpty()) listener?.onProgressChanged(playlistItem.item.offsetInMs, playlistItem.item.offsetInMs, null)
    resolving.add(playlistItem)
    // Resolving may fetch the URL, so it runs off the main thread, one item after the other (none
    // overtakes an earlier one). The player is changed on the main thread, unless the item was
    // stopped or cleared in the meantime; a failed resolve is reported as a player error.
    Single.fromCallable { createMediaSource(playlistItem) }.subscribeOn(Schedulers.single()).observeOnMain()
      .subscribe { newMediaSource, error ->
        if (resolving.remove(playlistItem)) {
          if (error != null) listener?.onError(SERVICE_UNAVAILABLE, error as Exception) else addMediaSource(playlistItem, newMediaSource)
        }
      }

    // Queue size after adding this item.
    return (mediaSource?.size ?: 0) + resolving.size
  }

  private fun addMediaSource(playlistItem: Playlist.PlaylistItem, newMediaSource: MediaSource) {
    var currentMediaSource = mediaSource

    if (currentMediaSource == null) {
      val offsetInMs = playlistItem.item.offsetInMs
      logger.debug("Enqueueing item to new media source, starting at offset $offsetInMs")
      // Non-atomic, so each item is its own window and can be seeked to individually.
      currentMediaSource = ConcatenatingMediaSource(false)
      currentMediaSource.addMediaSource(newMediaSource)

      player.setMediaSource(currentMediaSource)
      player.prepare()

      // The seek follows prepare(). An offset of 0 keeps the default start position.
      if (offsetInMs > 0) {
        player.seekTo(offsetInMs)
      }
      // Reports the offset as both position and buffer before the first real progress update.
      listener?.onProgressChanged(offsetInMs, offsetInMs, null)
    } else {
      logger.debug("Enqueueing item to existing media source")
      currentMediaSource.addMediaSource(newMediaSource)

      // Playback has already ended: play the new item once the timeline is updated.
      if (player.playbackState == Player.STATE_ENDED) {
        // Consumed by onTimelineChanged(), which advances once the added source appears in the
        // timeline.
        playNextWhenTimelineUpdated = true
      }
    }
    mediaSource = currentMediaSource
  }

  override fun seek(windowIndex: Int, position: Long) {
    logger.debug("Seeking to windowIndex $windowIndex and position: $position")
    // Out-of-range windows are logged and ignored. The bound uses the unshuffled last window
    // index.
    if (windowIndex >= 0 && windowIndex <= player.currentTimeline.getLastWindowIndex(false)) {
      player.seekTo(windowIndex, position)
    } else {
      logger.warn("Cannot seek to specified windowIndex: $windowIndex and position: $position")
    }
  }

  override fun seek(position: Long) {
    logger.debug("Seeking to position: $position")
    player.seekTo(position)
  }

  override fun next() {
    val newWindowIndex = player.currentMediaItemIndex + 1
    logger.debug("Proceeding to next stream: #$newWindowIndex")
    player.seekTo(newWindowIndex, 0)
  }

  override fun prev() {
    // Clamped so that prev() on the first item restarts that item.
    val newWindowIndex = Math.max(0, player.currentMediaItemIndex - 1)
    logger.debug("Proceeding to previous stream: #$newWindowIndex")
    player.seekTo(newWindowIndex, 0)
  }

  override var maxBufferMs: Long?
    get() = configurableLoadControl.maxBufferMs
    set(value) {
      configurableLoadControl.maxBufferMs = value
    }

  override fun mediaSessionStarted() {
    mediaSessionStartedRealtimeMs = SystemClock.elapsedRealtime()
  }

  override fun mediaSessionStopped() {
    mediaSessionStartedRealtimeMs = null
  }

  override fun init() {
    handler = Handler(Looper.getMainLooper())
    val renderersFactory = DefaultRenderersFactory(context)

    val bandwidthMeterBuilder = DefaultBandwidthMeter.Builder(context)
    val trackSelectionFactory = AdaptiveTrackSelection.Factory()
    val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

    // This block reads player. It relies on the assignment below completing before the main looper
    // runs it.
    handler.post {
      currentPositionMs = player.currentPosition
      bufferPositionMs = player.bufferedPosition
      val duration = player.duration
      durationMs = if (duration == C.TIME_UNSET) null else duration
    }

    player = ExoPlayer.Builder(context)
      .setTrackSelector(trackSelector)
      .setBandwidthMeter(bandwidthMeterBuilder.build())
      .setRenderersFactory(renderersFactory)
      .build()

    player.addListener(object : Player.Listener {
      private fun categorizeError(error: PlaybackException?): PlayerError.ErrorType {
        if (error == null) {
          return PlayerError.ErrorType.UNKNOWN
        }
        // The chain walked excludes the error itself. A cause carrying an HTTP code decides the
        // result. Codes outside 400–599 give UNKNOWN without reaching the checks below.
        return error
          .getCauses()
          .filterIsInstance<HttpErrorCodeException>()
          .firstOrNull()
          ?.let {
            when (val httpCode = it.httpCode) {
              in 400..499 -> INVALID_REQUEST
              in 500..599 -> SERVER_ERROR
              else -> UNKNOWN
            }
          }
        ?: if (error.getCauses().filterIsInstance<ParserException>().isNotEmpty()) {
          UNKNOWN
        } else if (error.getCauses().filterIsInstance<IOException>().isNotEmpty()) {
          SERVICE_UNAVAILABLE
        } else if (error.getCauses().filterIsInstance<Error>().isNotEmpty()) {
          INTERNAL_CLIENT_ERROR
        } else {
          UNKNOWN
        }
      }

      // For the first item, the Period is returned unfilled.
      private fun getPreviousPeriod() =
        Timeline.Period().also {
          if (player.currentMediaItemIndex > 0) {
            player.currentTimeline.getPeriod(player.currentPeriodIndex - 1, it)
          }
        }

      // Item index seen at the last position discontinuity.
      private var lastItemIndex = 0

      // When true, onPositionDiscontinuity treats a seek as staying within the current item and
      // skips onItemPlaying.
      private fun isCurrentPlaylistItem() =
        lastItemIndex == player.currentMediaItemIndex

      override fun onTracksChanged(tracks: Tracks) {
        val metadata = StreamMetadata()
        var metadataExtracted = false
        tracks.groups.forEach {
          it?.let {
            for (counter in 0 until it.length) {
              val trackMetadata = it.getTrackFormat(counter).metadata
              if (trackMetadata != null) {
                logger.debug("new metadata ontrack Changed :$trackMetadata")
                metadataExtracted = extractMetadata(trackMetadata, metadata)
                logger.debug("new metadataExtracted ontrack Changed :$metadataExtracted")
              }
            }
          }
        }
        // Metadata read from the tracks reaches the listener with no item, so for the item playing.
        if (metadataExtracted) {
          listener?.onMetadataExtracted(metadata, null)
        }
      }

      override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
      }


      // With playWhenReady false, IDLE, BUFFERING and READY are not reported. ENDED is always
      // reported.
      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        logger.debug("Changing player to state: $playbackState and playing when ready = $playWhenReady")
        when (playbackState) {
          Player.STATE_IDLE -> {
            updateProgress()
            if (!playWhenReady) {
              return
            }
            listener?.onStateChanged(PlayerState.IDLE)
          }

          Player.STATE_BUFFERING -> {
            if (!playWhenReady) {
              return
            }
            listener?.onStateChanged(PlayerState.BUFFER_UNDERRUN)
          }

          Player.STATE_READY -> {
            // Skips an extra immediate tick when a polling loop is already scheduled.
            if (!pollingProgress) {
              updateProgress()
            }
            if (!playWhenReady) {
              logger.debug("Exo-Player is ready but playWhenReady is still false")
              return
            }
            listener?.onStateChanged(PlayerState.PLAYING)
          }

          Player.STATE_ENDED -> {
            updateProgress()
            listener?.onStateChanged(PlayerState.FINISHED)
          }
        }
      }

      override fun onPositionDiscontinuity(reason: Int) {
        val samePlaylistItem = isCurrentPlaylistItem()
        lastItemIndex = player.currentMediaItemIndex
        // Cases for discontinuity:
        //  1. Next song was played without any interaction during the playback
        //  2. User seeked within same song
        //  3. User seeked to previous or next song
        //  4. The items were removed (stop), which plays no new item
        // Cases (2) and (4) must not invoke onItemPlaying.
        when (reason) {
          Player.DISCONTINUITY_REASON_REMOVE -> return
          Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
            // Reports the finished item at its full duration, then FINISHED. Execution falls
            // through to announce the new item as PLAYING.
            val previousPeriodEndMs = getPreviousPeriod().durationMs
            logger.info("Proceeding to next track, but previous one ended at $previousPeriodEndMs")
            listener?.onProgressChanged(previousPeriodEndMs, previousPeriodEndMs, previousPeriodEndMs)
            listener?.onStateChanged(PlayerState.FINISHED)
          }
          Player.DISCONTINUITY_REASON_SEEK, Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> {
            if (samePlaylistItem) {
              logger.debug("Ignore seek within current playlist item with reason=$reason")
              return
            }
          }
        }

        logger.info("Playing window ${player.currentMediaItemIndex} and period ${player.currentPeriodIndex}")
        listener?.onItemPlaying(player.currentMediaItemIndex)
        listener?.onStateChanged(PlayerState.PLAYING)
      }

      override fun onPlayerError(error: PlaybackException) {
        val errorType = categorizeError(error)
        logger.error("Exoplayer reported an error of type $errorType", error)
        listener?.onError(errorType, error)
      }

      override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // The flag is cleared before next(), so the advance happens once, and only for playlist
        // changes.
        if (playNextWhenTimelineUpdated && reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
          playNextWhenTimelineUpdated = false
          logger.debug("Timeline was updated so the next stream can be played")
          next()
          player.playWhenReady = true
        }
      }
    })

    player.addListener(object : Player.Listener {
      // Timed metadata from the stream, as opposed to metadata from track formats.
      override fun onMetadata(metadataList: Metadata) {
        val metadata = StreamMetadata()

        val success = extractMetadata(metadataList, metadata)
        if (success) {
          listener?.onMetadataExtracted(metadata, null)
        }
      }
    })
  }
}
