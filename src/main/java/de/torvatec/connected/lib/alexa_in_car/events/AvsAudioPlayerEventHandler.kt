/*
 * Turns the loaded audio player's activity into AVS event requests and hands AVS directives back
 * to the audio player directive handler. init builds seven event streams from the player's state,
 * error, queue, command and position observables, merges them, subscribes on the IO scheduler and
 * schedules every request on the event messenger; it also subscribes to the messenger's event and
 * empty directive streams. The shared state is playingItemRelay: playingItemChanges writes it as
 * position or selection changes, and the state, command, error and progress streams read it. The
 * relay is fed only while the playingItemChanges subscription made in init is alive, and deinit
 * clears every subscription together.
 */
package de.torvatec.connected.lib.alexa_in_car.events

import com.jakewharton.rxrelay3.BehaviorRelay
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler
import de.torvatec.connected.lib.apis.avs.AvsConfiguration
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerErrorType
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerEvent
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.audio.models.ClearQueueTrigger
import de.torvatec.connected.lib.audio.models.IpaPlayerItem
import de.torvatec.connected.lib.audio.models.PlaybackActionType
import de.torvatec.connected.lib.audio.models.PlayerPosition
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.models.PlayerStateWithTrigger
import de.torvatec.connected.lib.audio.models.Playlist
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.audio.player.PlayerError
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnIO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import org.slf4j.LoggerFactory

class AvsAudioPlayerEventHandler(
  private val audioPlayerServiceHandler: IAudioPlayerServiceHandler,
  private val avsEventMessenger: IAvsEventMessenger,
  private val audioPlayerDirectiveHandler: IAudioPlayerDirectiveHandler,
  private val disposables: CompositeDisposable
) : IAvsAudioPlayerEventHandler {

  private val logger = LoggerFactory.getLogger("AlexaInCar")

  /**
   * Holds the latest item and position and replays it to new subscribers; it never errors or
   * completes, so streams built on it end only when disposed.
   */
  private val playingItemRelay = BehaviorRelay.create<PlayingItem>()

  /**
   * Read on every access, so each stream asks the service handler for the player observable when
   * it is built.
   */
  private val loadedPlayer: Observable<IAudioPlayer>
    get() {
      return audioPlayerServiceHandler.loadedPlayer
    }

  private val playingItem: Observable<PlayingItem>
    get() {
      // Each relay emission is paired with the player's latest state and kept only while that
      // state is PLAYING. Relay values that arrive before any state has been emitted are dropped.
      return playingItemRelay.withLatestFrom(loadedPlayer.flatMap({ it.stateObservable }),
          BiFunction<PlayingItem, PlayerState, PlayerPlayingState> { item, playerState -> PlayerPlayingState(playerState, item) })
          .filter { it.playerState == PlayerState.PLAYING }
          .map { it.playingItem }
    }

  private fun handlePlaybackAction(
    playerPlaybackAction: PlayerPlaybackAction
  ): PlaybackControllerRequest {
    val command = playerPlaybackAction.command
    // This when is used as an expression, so it must cover every PlaybackActionType and a new
    // action type needs a branch here.
    val event = when (command) {
      PlaybackActionType.PLAY -> PlaybackControllerEvent.PLAY_COMMAND_ISSUED
      PlaybackActionType.PAUSE -> PlaybackControllerEvent.PAUSE_COMMAND_ISSUED
      PlaybackActionType.NEXT -> PlaybackControllerEvent.NEXT_COMMAND_ISSUED
      PlaybackActionType.PREVIOUS -> PlaybackControllerEvent.PREV_COMMAND_ISSUED
      PlaybackActionType.SKIP_FORWARD -> PlaybackControllerEvent.SKIP_FORWARD_COMMAND_ISSUED
      PlaybackActionType.SKIP_BACKWARD -> PlaybackControllerEvent.SKIP_BACKWARD_COMMAND_ISSUED
    }
    // The request carries the token, playing offset and id of the item that was current when the
    // command was seen.
    return PlaybackControllerRequest(event,
        playerPlaybackAction.playingItem.audioItem.token,
        playerPlaybackAction.playingItem.playerPosition.playingMs, playerPlaybackAction.playingItem.audioItem.id)
  }

  private fun handlePlayerError(playbackError: PlaybackError): AudioPlayerEventRequest {
    // The offset is the playing position at the moment of the failure, and no stutter duration is
    // sent.
    return mapAudioPlayerEvent(AudioPlayerEvent.PLAYBACK_FAILED,
        mapPlayerErrorsToAvsErrors(playbackError.playerError),
        playbackError.playingItem.playerPosition.playingMs,
        null,
        playbackError.playingItem)
  }

  private fun mapAudioPlayerEvent(
    event: AudioPlayerEvent,
    error: AudioPlayerErrorType? = null,
    offset: Long? = null,
    stutterDuration: Long? = null,
    item: PlayingItem? = null,
    triggeredByDirective: DirectiveName? = null
  ): AudioPlayerEventRequest {
    logger.debug(
        "Event: ${event.name}, Error: ${error?.name ?: "-"}, Offset: ${offset
            ?: "-"}, StutterDuration: ${stutterDuration ?: "-"}")
    // Token and id stay null when no item is given, as for the queue cleared event.
    val token = item?.audioItem?.token
    val id = item?.audioItem?.id

    return AudioPlayerEventRequest(event, token, error, offset, stutterDuration, triggeredByDirective, id)
  }

  /**
   * Converting the player's error types to avs error types
   */
  private fun mapPlayerErrorsToAvsErrors(playerError: PlayerError): AudioPlayerErrorType {
    return when (playerError.errorType) {
      PlayerError.ErrorType.UNKNOWN -> AudioPlayerErrorType.MEDIA_ERROR_UNKNOWN
      PlayerError.ErrorType.SERVICE_UNAVAILABLE -> AudioPlayerErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
      PlayerError.ErrorType.INTERNAL_CLIENT_ERROR -> AudioPlayerErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR
      PlayerError.ErrorType.SERVER_ERROR -> AudioPlayerErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR
      PlayerError.ErrorType.INVALID_REQUEST -> AudioPlayerErrorType.MEDIA_ERROR_INVALID_REQUEST
    }
  }

  /**
   * Returns zero, one or two requests per transition. For example STOPPED to BUFFER_UNDERRUN
   * yields PLAYBACK_STARTED followed by PLAYBACK_STUTTER_STARTED, and PLAYING to STOPPED without a
   * directive trigger yields an empty list. Branches that build their own message return early;
   * the rest fall through to the single add at the end.
   */
  internal fun mapPlayerStateTransition(
    oldState: PlayerState,
    newState: PlayerState,
    trigger: PlayerStateTrigger,
    item: PlayingItem,
    duration: Long
  ): List<AvsEventRequest> {
    val messages: MutableList<AvsEventRequest> = mutableListOf()

    val offsetInMillis = item.playerPosition.playingMs
    val event: AudioPlayerEvent

    if ((oldState == PlayerState.IDLE || oldState == PlayerState.STOPPED || oldState == PlayerState.FINISHED) && newState == PlayerState.PLAYING) {
      event = AudioPlayerEvent.PLAYBACK_STARTED
    } else if (oldState == PlayerState.PLAYING && newState == PlayerState.PAUSED) {
      event = AudioPlayerEvent.PLAYBACK_PAUSED
    } else if (oldState == PlayerState.PAUSED && newState == PlayerState.PLAYING) {
      event = AudioPlayerEvent.PLAYBACK_RESUMED
    } else if (oldState == PlayerState.PLAYING && newState == PlayerState.FINISHED) {
      event = AudioPlayerEvent.PLAYBACK_FINISHED
    } else if (oldState == PlayerState.PLAYING && newState == PlayerState.BUFFER_UNDERRUN) {
      event = AudioPlayerEvent.PLAYBACK_STUTTER_STARTED
    } else if (oldState == PlayerState.BUFFER_UNDERRUN && newState == PlayerState.PLAYING) {
      event = AudioPlayerEvent.PLAYBACK_STUTTER_FINISHED
      // Here duration is the wall-clock time spent in BUFFER_UNDERRUN, so the finished event
      // reports how long the stall lasted.
      messages.add(mapAudioPlayerEvent(event, null, offsetInMillis, duration, item))
      return messages
    } else if ((oldState == PlayerState.PLAYING || oldState == PlayerState.PAUSED || oldState == PlayerState.BUFFER_UNDERRUN) && newState == PlayerState.STOPPED) {
      event = AudioPlayerEvent.PLAYBACK_STOPPED
      // Only stops caused by an AVS directive are reported
      if (trigger is PlayerStateTrigger.AvsDirective) {
        val directive = trigger.directiveName
        messages.add(mapAudioPlayerEvent(event, null, offsetInMillis, null, item, directive))
      }
      // Stops with any other trigger still return here, with an empty list, so they never reach
      // the common add below.
      return messages
    } else if (oldState == PlayerState.STOPPED && newState == PlayerState.BUFFER_UNDERRUN) {
      messages.add(mapAudioPlayerEvent(AudioPlayerEvent.PLAYBACK_STARTED, null, offsetInMillis, null, item))
      event = AudioPlayerEvent.PLAYBACK_STUTTER_STARTED
    } else {
      logger.warn("Unsupported state transition: fromState=$oldState, newState:$newState")
      return messages
    }

    // Shared tail for the one-event transitions: no error, no stutter duration and no directive
    // name.
    messages.add(mapAudioPlayerEvent(event, null, offsetInMillis, null, item, null))

    return messages
  }

  private fun playerClearQueueEvents(): Observable<AudioPlayerEventRequest> {
    // Only clears caused by a clear-queue command are reported, and the event has no token, offset
    // or item.
    return loadedPlayer.flatMap { it.queueClearedObservable }
        .filter { it == ClearQueueTrigger.CLEAR_QUEUE_COMMAND }.map {
          mapAudioPlayerEvent(AudioPlayerEvent.PLAYBACK_QUEUE_CLEARED)
        }
  }

  private fun playerErrorEvents(): Observable<AudioPlayerEventRequest> {
    // An error is paired with the latest PLAYING item, so errors raised before any item has been
    // seen playing are dropped.
    return loadedPlayer.flatMap { it.errorObservable }.withLatestFrom(playingItem,
        BiFunction<PlayerError, PlayingItem, PlaybackError> { playerError, item -> PlaybackError(playerError, item) })
        .filter {
          // Stream playback failures always pass, while failures while fetching directives pass
          // only if the player was playing, stuttering or paused when the error happened.
          it.playerError.failurePoint == PlayerError.FailurePoint.PLAYING_STREAM || (it.playerError.failurePoint == PlayerError.FailurePoint.FETCHING_DIRECTIVES && it.playerError.originalPlayerState in listOf(
              PlayerState.PLAYING,
              PlayerState.BUFFER_UNDERRUN,
              PlayerState.PAUSED
          ))
        }.map { handlePlayerError(it) }
  }

  private fun playerGuiCommands(): Observable<PlaybackControllerRequest> {
    return loadedPlayer.flatMap {
      // Only commands whose trigger is client related are considered.
      it.commandsObservable.filter({ it.trigger.clientRelated }).filter {
        // PLAY commands only pass when triggered by a notification
        !(it.playbackActionType == PlaybackActionType.PLAY && it.trigger != PlayerStateTrigger.Notification)
      }.map { it.playbackActionType }
      // PAUSE commands are not reported
      .filter { it != PlaybackActionType.PAUSE }.withLatestFrom(playingItemRelay,
          BiFunction<PlaybackActionType, PlayingItem, PlayerPlaybackAction> { command, item ->
            PlayerPlaybackAction(command, item)
          }).map { handlePlaybackAction(it) }
    }
  }

  private fun playerPositionChanges(): Observable<AudioPlayerEventRequest> {
    return playingItem.filter {
      val totalMs = it.playerPosition.totalMs
      if (totalMs != null) {
        val bufferedHead = it.playerPosition.bufferedPositionMs

        // Fires once the whole track is buffered and the remaining time is within the configured
        // offset. For example total 200000, buffered 200000 and playing 196000 leave 4000 ms,
        // which passes if the offset is at least 4000.
        totalMs == bufferedHead && (totalMs - it.playerPosition.playingMs) <= AvsConfiguration.NEARLY_FINISHED_OFFSET_TO_END_MS
      } else {
        false
      }
    }.distinctUntilChanged { previous, current ->
      previous.audioItem === current.audioItem && previous.audioItem.token == current.audioItem.token
    }.map {
      mapAudioPlayerEvent(AudioPlayerEvent.PLAYBACK_NEARLY_FINISHED, null, it.playerPosition.playingMs,
          null,
          it)
    }
  }

  private fun playerStateChanges(): Observable<AvsEventRequest> {
    // The scan keeps a sliding window of the last two timed states, so every later emission is a
    // from/to pair.
    return loadedPlayer.flatMap { it.stateWithTriggerObservable }
        .map { TimedPlayerState(it, System.currentTimeMillis()) }.scan(
            listOf(TimedPlayerState(PlayerStateWithTrigger.INIT, 0)),
            { old: List<TimedPlayerState>, new: TimedPlayerState -> (old + new).takeLast(2) })
        // Skip the seed and the first transition away from INIT
        .skip(2).filter { it.size == 2 }.flatMap {
          // take(1) on the behavior relay gives the current item right away if one exists,
          // otherwise it waits for the next one.
          playingItemRelay.take(1).map { item ->
              val oldState = it[0].playerStateWithTrigger.playerState
              val newState = it[1].playerStateWithTrigger.playerState
              val trigger = it[1].playerStateWithTrigger.trigger
              // Milliseconds between the two state emissions; mapPlayerStateTransition uses it
              // only as the stutter duration.
              val duration = it[1].time - it[0].time

              logger.info(
                  "Transition: $oldState to $newState at offset ${item.playerPosition.playingMs} triggered by $trigger")

              mapPlayerStateTransition(oldState, newState, trigger, item, duration)
          }
        }.flatMapIterable { it }
  }

  private fun playingItemChanges(): Observable<PlayingItem> {
    // combineLatest emits once both sources have emitted, then on each change of either.
    // Selections whose item is not an IpaPlayerItem are filtered out, so the last accepted
    // selection stays paired with new positions.
    return loadedPlayer.flatMap { audioPlayer ->
      Observable.combineLatest(audioPlayer.positionObservable,
          audioPlayer.playlist.selectionObservable.filter { it.item is IpaPlayerItem },
          BiFunction<PlayerPosition, Playlist.PlaylistItem, PlayingItem> { playerPosition: PlayerPosition, playlistItem: Playlist.PlaylistItem ->
            applyPlayingItem(playerPosition, playlistItem)
          })
    }
  }

  // Builds the playing item from the selected playlist entry and publishes it to the relay
  private fun applyPlayingItem(
    playerPosition: PlayerPosition,
    playlistItem: Playlist.PlaylistItem
  ): PlayingItem {
    // The cast relies on the filter in playingItemChanges, which lets only IpaPlayerItem
    // selections through.
    val item = PlayingItem((playlistItem.item as IpaPlayerItem).audioItem, playerPosition)

    // Publishing here is what feeds every stream that reads the relay.
    playingItemRelay.accept(item)
    return item
  }

  private fun reportProgressDelayEvents(): Observable<AudioPlayerEventRequest> {
    // Consecutive qualifying positions of the same item instance collapse, so the delay event is
    // sent once per item.
    return playingItem.filter { shouldReportProgressDelay(it) }.distinctUntilChanged { prevItem, nextItem ->
      prevItem.audioItem === nextItem.audioItem
    }.map {
      mapAudioPlayerEvent(AudioPlayerEvent.PROGRESS_REPORT_DELAY_ELAPSED, null,
          it.playerPosition.playingMs, null,
          it)
    }
  }

  private fun reportProgressIntervalEvents(): Observable<AudioPlayerEventRequest> {
    // The scan's state tracks, per item, the playing position at which the last interval report
    // was made. A new item starts at the last interval boundary at or below its start offset:
    // interval 30000 and offset 65000 give 65000 / 30000 = 2, so the start is 60000 and the first
    // report comes at playing position 90000 or later.
    return playingItem.scan(ReportablePlayingItem(),
        { previousPlayingItem: ReportablePlayingItem, currentPlayingItem: PlayingItem ->
          if (previousPlayingItem.audioItem == null || previousPlayingItem.audioItem != currentPlayingItem.audioItem) {
            var intervalRemainder: Long = 0
            // Current item must be different
            // Either no previous item or a new item, set up a starting interval
            if (currentPlayingItem.audioItem.progressReportIntervalInMilliseconds != null) {
              val interval = currentPlayingItem.audioItem.progressReportIntervalInMilliseconds
              // A zero or negative interval is logged and leaves the starting point at 0; the else
              // branch below then never reports for this item.
              if (interval!! <= 0) {
                logger.error("Report interval was $interval")
              } else {
                // Integer division rounds down, so the result is a whole multiple of the interval.
                val delta = currentPlayingItem.audioItem.offset / interval
                intervalRemainder = delta * interval
              }
            }

            // The first state for a new item keeps shouldReportInterval false, so no report is
            // sent on the change of item itself.
            ReportablePlayingItem(currentPlayingItem.audioItem, currentPlayingItem.playerPosition,
                intervalRemainder)
          } else {
            val audioItem = currentPlayingItem.audioItem
            val playerPosition = currentPlayingItem.playerPosition
            var lastReportedInterval = previousPlayingItem.lastReportedInterval

            if (audioItem.progressReportIntervalInMilliseconds != null && audioItem.progressReportIntervalInMilliseconds > 0 && (playerPosition.playingMs - previousPlayingItem.lastReportedInterval) >= audioItem.progressReportIntervalInMilliseconds) {
              // The next interval is measured from the actual position reported, not from the
              // boundary. A report at 90100 moves the next one to 120100 or later.
              lastReportedInterval = playerPosition.playingMs
            }
            // Reports only when the position was advanced in this step.
            val shouldReport = lastReportedInterval != previousPlayingItem.lastReportedInterval
            ReportablePlayingItem(audioItem, playerPosition, lastReportedInterval, shouldReport)
          }
        }).filter { it.shouldReportInterval }.map {
          val item: PlayingItem?
          if (it.audioItem != null && it.playerPosition != null) {
            item = PlayingItem(it.audioItem!!, it.playerPosition!!)
          } else {
            logger.error(
                "Invalid audio information for interval report for audioItem ${it.audioItem} at position ${it.playerPosition}")
            item = null
          }

          mapAudioPlayerEvent(AudioPlayerEvent.PROGRESS_REPORT_INTERVAL_ELAPSED, null,
              it.playerPosition?.playingMs, null, item)
        }
  }

  private fun shouldReportProgressDelay(item: PlayingItem): Boolean {
    val audioItem = item.audioItem
    // The delay must not lie before the item's start offset, and playback must have reached it.
    // For example delay 10000, offset 0 and playing 10200 report; with offset 15000 nothing is
    // reported.
    return audioItem.progressReportDelayInMilliseconds != null &&
        audioItem.progressReportDelayInMilliseconds!! >= audioItem.offset &&
        item.playerPosition.playingMs >= audioItem.progressReportDelayInMilliseconds!!
  }

  private fun subscribeToEmptyDirectives(): Disposable {
    // Each empty directive is passed to the directive handler. An error from any handler
    // completable ends this subscription and is only logged.
    return avsEventMessenger.emptyDirectives.flatMapCompletable {
      audioPlayerDirectiveHandler.eventWithoutDirectives(it)
    }.subscribe({
      logger.error("Subscribing to empty directives completed unexpectedly")
    }, {
      logger.error("Error subscribing to empty directives", it)
    })
  }

  private fun subscribeToEventDirectives(): Disposable {
    // Each event directive is queued on the directive handler. The stream is expected never to
    // complete, so completion is logged as an error.
    return avsEventMessenger.eventDirectives.flatMapCompletable {
      logger.debug("Event directive: $it")

      audioPlayerDirectiveHandler.enqueueDirective(it)
    }.subscribe({
      logger.error("Subscribing to event directives completed unexpectedly")
    }, {
      logger.error("Error dispatching event", it)
    })
  }

  private fun subscribeToPlayerEvents(): Disposable {
    val events: MutableList<Observable<out AvsEventRequest>> = mutableListOf()

    events.add(playerClearQueueEvents())
    events.add(playerPositionChanges())
    events.add(playerErrorEvents())
    events.add(playerStateChanges())
    events.add(playerGuiCommands())
    events.add(reportProgressDelayEvents())
    events.add(reportProgressIntervalEvents())

    // An error from any one of the merged streams ends the whole merged subscription, so all
    // player event reporting stops after it is logged.
    return Observable.mergeArray(*events.toTypedArray()).subscribeOnIO().subscribe({
      logger.info("Scheduling event $it to be sent to AVS")

      avsEventMessenger.scheduleEventForSending(it)
    }, {
      logger.error("Error processing event", it)
    })
  }

  override fun deinit() {
    // clear disposes every subscription in the composite, including any the caller added, and
    // leaves it usable so init can run again.
    disposables.clear()
  }

  override fun init() {
    val eventsSubscription = subscribeToPlayerEvents()
    val directivesSubscription = subscribeToEventDirectives()
    val emptyDirectivesSubscription = subscribeToEmptyDirectives()

    disposables.addAll(eventsSubscription, directivesSubscription, emptyDirectivesSubscription)
    // The result is ignored; this subscription exists to keep applyPlayingItem publishing to the
    // relay.
    disposables.add(playingItemChanges().subscribe({ }, { logger.error("Subscribing to position changes failed", it) }))
  }

  /**
   * Pairs the AVS audio item with one snapshot of the player position.
   */
  data class PlayingItem(
    val audioItem: AudioItem,
    val playerPosition: PlayerPosition
  )

  data class PlaybackError(val playerError: PlayerError, val playingItem: PlayingItem)

  data class PlayerPlayingState(val playerState: PlayerState, val playingItem: PlayingItem)

  data class PlayerPlaybackAction(val command: PlaybackActionType, val playingItem: PlayingItem)

  /**
   * State carried through the interval report scan; the defaults form its seed, which the filter
   * drops.
   */
  data class ReportablePlayingItem(
    val audioItem: AudioItem? = null,
    val playerPosition: PlayerPosition? = null,
    var lastReportedInterval: Long = 0,
    var shouldReportInterval: Boolean = false
  )

  /**
   * A player state paired with the wall-clock time it was seen, used to measure how long the
   * previous state lasted.
   */
  data class TimedPlayerState(
    val playerStateWithTrigger: PlayerStateWithTrigger,
    val time: Long
  )

}
