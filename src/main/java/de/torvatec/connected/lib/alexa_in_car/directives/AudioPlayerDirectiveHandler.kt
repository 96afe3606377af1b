/*
 * Turns payload ids announced by the vehicle into AVS audio player directives and runs them on the
 * currently loaded audio player. init starts three subscriptions: vehicle payload ids, owner-info
 * changes and the player's fast-forward ignore signal. deinit disposes them and forgets any
 * pre-fetched payload. getDirectives either fetches a payload's directives from the network as a
 * cached stream or reuses the stream already fetched for that id, remembering the latest one in
 * directivesInPreparation. executeDirective then dispatches each directive on the main thread to
 * play, stop, clear-queue or metadata handling. Fetch failures travel as ClientErrorDirective and
 * stop the player with an error only when the payload is not being prepared.
 */
package de.torvatec.connected.lib.alexa_in_car.directives

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator
import de.torvatec.connected.lib.alexa_in_car.events.AudioPlayerEvent
import de.torvatec.connected.lib.alexa_in_car.events.AvsEventRequest
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaLanguageStorageService
import de.torvatec.connected.lib.apis.avs.IAvsApi
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.IAudioPlayerItemFactory
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerEvent
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.audio.models.ClearQueueTrigger
import de.torvatec.connected.lib.audio.models.ClearQueueTrigger.PLAY_REPLACE_ALL
import de.torvatec.connected.lib.audio.models.IPlayerItem
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.audio.player.PlayerError
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.INTERNAL_CLIENT_ERROR
import de.torvatec.connected.lib.audio.player.PlayerError.ErrorType.SERVICE_UNAVAILABLE
import de.torvatec.connected.lib.audio.player.PlayerError.FailurePoint.FETCHING_DIRECTIVES
import de.torvatec.connected.lib.audio.player.PlayerError.FailurePoint.PLAYING_STREAM
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnIO
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements IAudioPlayerDirectiveHandler on top of the AVS API, the car link and the loaded
 * player; init must run before vehicle directives are handled.
 */
internal class AudioPlayerDirectiveHandler(
    private val alexaCarCommunicator: IAlexaCarCommunicator,
    private val avsApi: IAvsApi,
    private val audioPlayerServiceHandler: IAudioPlayerServiceHandler,
    private val audioPlayerItemFactory: IAudioPlayerItemFactory,
    private val audioPlayerStateValidator: IAudioPlayerStateValidator,
    private val alexaLanguageStorageService: IAlexaLanguageStorageService,
    private val alexaAnalytics: IAlexaAnalytics,
    private val audioOutputHandler: IAudioOutputHandler
) : IAudioPlayerDirectiveHandler {

    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * Pairs a payload id with the directive stream fetched or derived for it, so a later request
     * for the same id can reuse that stream instead of refetching.
     */
    data class FetchedDirective(val payloadId: DirectivePayloadId, val stream: Observable<AvsAudioPlayerDirective>)
    /**
     * Only the most recent payload is remembered: getDirectives and fetchDirectiveFromNetwork
     * overwrite it, and deinit clears it.
     */
    private var directivesInPreparation: FetchedDirective? = null
    /**
     * Holds the init subscriptions and fire-and-forget sends to the car. After deinit it is
     * disposed, and RxJava then disposes anything added later right away.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Synchronized because reading and replacing directivesInPreparation must happen as one step
     * when ids arrive from several threads.
     */
    @Synchronized
    override fun getDirectives(payloadId: DirectivePayloadId): Observable<AvsAudioPlayerDirective> {
        // Example for id A: a preparing request fetches and stores (A, preparing). A later
        // executing request for A reuses that stream and stores (A, not preparing). Any further
        // request for A returns empty, and so does a second preparing request.
        directivesInPreparation?.let {
            if (it.payloadId.id == payloadId.id) {
                if (payloadId.preparing) {
                    logger.warn("Directives were already consumed, cannot prepare ${payloadId.id}")
                    return Observable.empty()
                } else if (!it.payloadId.preparing) {
                    logger.error("Attempted to execute a directive twice: ${payloadId.id}")
                    return Observable.empty()
                }
                logger.debug("Getting payload that was pre-fetched: ${payloadId.id}")
                // The stored id is always preparing on this branch, so every directive is marked
                // executesPreparedDirective. The stream builds on the cached one, so the network
                // call is not repeated.
                return it.stream.map { preparedDirective -> preparedDirective.copy(directivePayloadId = payloadId, executesPreparedDirective = it.payloadId.preparing) }
                    .also { streamCopy -> directivesInPreparation = FetchedDirective(payloadId, streamCopy) }
            } else {
                // A different id falls through to a fresh fetch, which replaces the remembered
                // payload.
                logger.debug("Prepared directives for ${it.payloadId.id} and not ${payloadId.id}")
            }
        }
        return fetchDirectiveFromNetwork(payloadId)
    }

    /**
     * Returns a lazy stream; nothing is fetched until the first subscription. cache() lets later
     * subscribers replay the same directives without a second request.
     */
    private fun fetchDirectiveFromNetwork(payloadId: DirectivePayloadId): Observable<AvsAudioPlayerDirective> {
        val payloadIdAsString = payloadId.id
        return avsApi.fetchDirectiveForPayloadId(payloadIdAsString)
            .doOnSubscribe {
                logger.debug("Fetching payload from network: $payloadId")
                alexaAnalytics.onPayloadReceived(payloadIdAsString)
            }
            .subscribeOnIO()
            .toObservable()
            .flatMapIterable { audioPlayerDirectiveContainer ->
                if (audioPlayerDirectiveContainer.directives.isEmpty()) {
                    logger.warn("No directives found at payload: $audioPlayerDirectiveContainer")
                    alexaAnalytics.onInvalidPayload(payloadIdAsString)
                }
                // Stamps every directive with the requesting id, so its preparing flag decides
                // later whether playback may start.
                audioPlayerDirectiveContainer.directives.map { directive ->
                    directive.copy(directivePayloadId = payloadId)
                }
            }
            .cache()
            .also { directivesInPreparation = FetchedDirective(payloadId, it) }
    }

    /**
     * Waits on the main thread for the loaded player. switchMap drops execution on an older player
     * when a new one is loaded.
     */
    override fun enqueueDirective(directive: AvsDirective): Completable {
        return audioPlayerServiceHandler.loadedPlayer.observeOnMain().switchMapCompletable { audioPlayer ->
            logger.debug("Executing directive: $directive")
            executeDirective(audioPlayer, directive)
        }
    }

    /**
     * Handles AVS events whose response carried no directive; only a playback-finished event and
     * the four skip commands have an effect.
     */
    override fun eventWithoutDirectives(avsRequest: AvsEventRequest): Completable {
        return when {
            (avsRequest is AudioPlayerEventRequest && avsRequest.event == AudioPlayerEvent.PLAYBACK_FINISHED) ->
                executeOnPlayer { player ->
                    with(player.playlist) {
                        // Example: the current item has token t1, nothing follows it, and the
                        // event's token is t1, so the car is told streaming finished. A different
                        // token only logs a warning.
                        if (!hasNext() && currentItem?.token == avsRequest.token) {
                            logger.info("Playlist finished!")
                            alexaCarCommunicator.reportStreamingFinished()
                        } else if (hasNext()) {
                            logger.info("No directive on finish but playlist had next")
                        } else {
                            logger.warn("No directive on finish but event token ${avsRequest.token} != ${currentItem?.token}")
                        }
                    }
                }
            // A skip command that returned no directive still calls allowUserRequests on the
            // player.
            avsRequest is PlaybackControllerRequest && avsRequest.event in listOf(
                PlaybackControllerEvent.NEXT_COMMAND_ISSUED,
                PlaybackControllerEvent.PREV_COMMAND_ISSUED,
                PlaybackControllerEvent.SKIP_FORWARD_COMMAND_ISSUED,
                PlaybackControllerEvent.SKIP_BACKWARD_COMMAND_ISSUED
            ) -> {
                logger.warn("Skipping with ${avsRequest.event} did not return a directive")
                executeOnPlayer { player ->
                    player.allowUserRequests()
                }
            }
            else -> Completable.complete()
        }
    }

    /**
     * Stops all subscriptions and forgets the pre-fetched payload, so a later request for the same
     * id fetches again.
     */
    override fun deinit() {
        disposables.dispose()
        directivesInPreparation = null
    }

    /**
     * The order of the three subscriptions does not matter; each one is independent and kept until
     * deinit.
     */
    override fun init() {
        disposables.add(subscribeToVehicleDirectives())
        disposables.add(subscribeToOwnerInfo())
        disposables.add(subscribeToIgnoreFastForwardCommand())
    }

    /**
     * Each newly loaded player replaces the previous subscription. Every signal from that player
     * forwards an ignore-fast-forward command to the car.
     */
    private fun subscribeToIgnoreFastForwardCommand(): Disposable {
        return audioPlayerServiceHandler.loadedPlayer.switchMapCompletable { player ->
            player.ignoreFastForwardCommandObservable.flatMapCompletable {
                alexaCarCommunicator.ignoreFastForwardCommand()
            }
        }.observeOnMain().subscribe(
            { logger.debug("send ignore fast forward command success") },
            { error -> logger.error("error send ignore fast forward command", error) }
        )
    }

    /**
     * withLatestFrom drops owner-info emissions until a player has loaded. Only a true value stops
     * the player.
     */
    private fun subscribeToOwnerInfo(): Disposable =
        alexaCarCommunicator.ownerInfoObservable()
            .subscribeOnIO()
            .observeOnMain()
            .withLatestFrom(audioPlayerServiceHandler.loadedPlayer) { isBusyUserChanged, audioPlayer ->
                if (isBusyUserChanged) audioPlayer.requireStopped("HU user changed")
            }.subscribe({
                logger.error("Should stop play $it")
            }, {
                logger.error("Error subscribing to HU user changes", it)
            })

    /**
     * Payload ids are grouped by id. When a new id's group appears, switchMap disposes the stream
     * of the previous group, while requests with the same id merge. The Alexa language is set
     * before each fetch and defaults to US English. A fetch error becomes a ClientErrorDirective
     * instead of ending the stream.
     */
    private fun subscribeToVehicleDirectives(): Disposable {
        return alexaCarCommunicator.directivesObservable()
            .groupBy { it.id }.switchMap { directiveGroup ->
                directiveGroup.flatMap { payloadId ->
                    alexaLanguageStorageService.setAlexaLanguage(payloadId.alexaLanguage ?: Locale.US)
                    getDirectives(payloadId)
                        .map { it as AvsDirective }
                        .doOnDispose { logger.info("Payload disposed: $payloadId") }
                        .onErrorReturn { ClientErrorDirective(it, payloadId) }
                }
            }
            .withLatestFrom(audioPlayerServiceHandler.loadedPlayer) { directive, audioPlayer ->
                AudioPlayerDirective(directive, audioPlayer)
            }
            .subscribeOnIO()
            .observeOnMain()
            .flatMapCompletable {
                // Directives arriving before any player has loaded were already dropped by
                // withLatestFrom above.
                logger.debug("Executing directive from the vehicle: ${it.directive}")
                executeDirective(it.player, it.directive)
            }.onErrorComplete {
                logger.error("Error executing directive", it)
                true
            }.subscribe(
                { logger.error("Subscribing to vehicle directives completed unexpectedly") },
                { logger.error("FATAL: subscribeToVehicleDirectives failed", it) }
            )
    }

    /**
     * Carries a directive together with the player that was loaded when it arrived, so execution
     * uses that player.
     */
    data class AudioPlayerDirective(
        val directive: AvsDirective,
        val player: IAudioPlayer
    )

    /**
     * Wraps a fetch failure as a directive, so it flows through the same pipeline and reaches
     * executeDirective.
     */
    data class ClientErrorDirective(
        val error: Throwable,
        override val directivePayloadId: DirectivePayloadId
    ) : AvsDirective

    /**
     * Runs the action on the main thread once for each loaded-player emission and completes the
     * inner step immediately.
     */
    private fun executeOnPlayer(runnable: (IAudioPlayer) -> Unit): Completable {
        return audioPlayerServiceHandler.loadedPlayer
            .observeOnMain()
            .switchMapCompletable { player ->
                runnable(player)
                Completable.complete()
            }
    }

    /**
     * Error and unsupported directives are handled right away. AVS directives are deferred with
     * fromCallable, so they run only when the returned Completable is subscribed.
     */
    private fun executeDirective(
        player: IAudioPlayer,
        directive: AvsDirective
    ): Completable {
        when (directive) {
            is ClientErrorDirective -> {
                // A failure while pre-fetching stays silent, because the user has not yet asked
                // for that payload.
                if (directive.isPreparing()) {
                    logger.warn(
                        "Error pre-fetching directive ${directive.directivePayloadId.id} " +
                            "will NOT be voiced to the user: ${directive.error.message}"
                    )
                } else {
                    logger.warn(
                        "Error fetching directive ${directive.directivePayloadId.id} will be voiced to the user",
                        directive.error
                    )
                    // alwaysReport is set, so the fetch failure is reported even if the player
                    // would otherwise suppress it.
                    player.stopWithError(
                        PlayerError(
                            errorType = SERVICE_UNAVAILABLE,
                            failurePoint = FETCHING_DIRECTIVES,
                            throwable = directive.error
                        ),
                        alwaysReport = true
                    )
                }
            }
            is AvsAudioPlayerDirective -> return Completable.fromCallable { executeAvsDirective(directive, player) }
            else -> logger.error("Ignoring directive of unsupported type. Directive: $directive")
        }
        return Completable.complete()
    }

    private fun executeAvsDirective(
        avsDirective: AvsAudioPlayerDirective,
        audioPlayer: IAudioPlayer
    ) {
        val name = avsDirective.name
        // A prepared directive already went through this method during the preparing pass, where
        // startPlayback skipped play. Now only PLAY starts playback, and every other name is
        // ignored so queue changes are not applied twice.
        if (avsDirective.executesPreparedDirective) {
            name.takeIf { it == DirectiveName.PLAY }?.let {
                logger.info("Directive $it was already prepared -> start play")
                startPlayback(audioPlayer, avsDirective)
            } ?: logger.info("Directive $name was already prepared -> ignore")
            return
        }

        // The validator sees each directive once, on its first pass, not again when a prepared
        // payload executes.
        audioPlayerStateValidator.onDirective(avsDirective)

        when (name) {
            DirectiveName.PLAY -> playDirective(audioPlayer, avsDirective)
            DirectiveName.STOP -> audioPlayer.stop(PlayerStateTrigger.AvsDirective(name))
            DirectiveName.CLEAR_QUEUE -> clearQueueDirective(audioPlayer, avsDirective)
            DirectiveName.RENDER_PLAYER_INFO -> renderPlayerInfoDirective(audioPlayer, avsDirective)
            else -> {
                logger.error("Ignoring directive with invalid name: $name")
                alexaAnalytics.onExecuteDirectiveFailed("no_directive_type")
            }
        }
    }

    private fun playDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        // Without Bluetooth audio the queue is left untouched. The player stops with an error and
        // the car is told to announce it.
        if (!audioOutputHandler.isUsingBluetoothAudio()) {
            logger.info("Ignoring play directive because of no Bluetooth audio!")
            audioPlayer.stopWithError(PlayerError(INTERNAL_CLIENT_ERROR, PLAYING_STREAM, null), true)
            sendNoBluetoothAudioDevice()
        } else {
            when (avsDirective.behavior) {
                DirectiveBehavior.REPLACE_ALL -> {
                    replaceQueueWithSingleDirective(audioPlayer, avsDirective)
                }
                DirectiveBehavior.ENQUEUE -> {
                    enqueueDirective(audioPlayer, avsDirective)
                }
                DirectiveBehavior.REPLACE_ENQUEUED -> {
                    replaceEnqueuedDirective(audioPlayer, avsDirective)
                }
                else -> {
                    logger.warn("Ignoring play directive with invalid behavior: ${avsDirective.behavior}")
                }
            }
        }
    }

    /**
     * Fire-and-forget announcement; keeping it in disposables lets deinit cancel it.
     */
    private fun sendNoBluetoothAudioDevice() {
        disposables.add(
            alexaCarCommunicator.sendNoBluetoothAudioFound()
                .subscribe(
                    {
                        logger.info("Announced no Bluetooth audio")
                    },
                    {
                        logger.error("Failure announcing no Bluetooth audio", it)
                    }
                )
        )
    }

    /**
     * Metadata goes both to the player and to the car. A directive without metadata is counted as
     * a failed execution.
     */
    private fun renderPlayerInfoDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        avsDirective.audioMetadata?.let {
            audioPlayer.updateAvsMetadata(it)
            logger.debug("Showing audio metadata for provider ${it.provider}, player in ${audioPlayer.currentState}")
            disposables.add(
                alexaCarCommunicator.sendAudioInfo(it)
                    .subscribe(
                        { logger.debug("Sent audio metadata") },
                        { logger.error("Error sending audio metadata", it) }
                    )
            )
        } ?: run {
            logger.error("RenderPlayerInfo has no metadata: $avsDirective")
            alexaAnalytics.onExecuteDirectiveFailed("no_metadata")
        }
    }

    private fun clearQueueDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        when (avsDirective.behavior) {
            // CLEAR_ALL empties the whole queue; CLEAR_ENQUEUED calls clearEnqueued, and any other
            // behavior is only logged.
            DirectiveBehavior.CLEAR_ALL -> audioPlayer.clearQueue(ClearQueueTrigger.CLEAR_QUEUE_COMMAND)
            DirectiveBehavior.CLEAR_ENQUEUED -> audioPlayer.clearEnqueued()
            else -> logger.warn("Ignoring ClearQueue directive with invalid behavior: ${avsDirective.behavior}")
        }
    }

    private fun enqueueDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        // addToQueue decides using expectedPreviousToken. Playback starts only if the item was
        // added and the player is not already ready to play.
        if (audioPlayer.addToQueue(
                playerItem = convertAudioItem(avsDirective.audioItem),
                expectedPreviousToken = avsDirective.audioItem?.expectedPreviousToken
            )
        ) {
            startPlayback(audioPlayer, avsDirective, onlyIfStopped = true)
        }
    }

    private fun convertAudioItem(audioItem: AudioItem?): IPlayerItem = audioPlayerItemFactory.make(audioItem)

    /**
     * expectedPreviousToken is not used here; the new item replaces what is enqueued, and playback
     * starts only when that succeeds.
     */
    private fun replaceEnqueuedDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        warnIfExpectedPreviousTokenExists(avsDirective)
        val hasSuccessfullyAdded = audioPlayer.replaceEnqueued(convertAudioItem(avsDirective.audioItem))
        if (hasSuccessfullyAdded) {
            startPlayback(audioPlayer, avsDirective, onlyIfStopped = true)
        }
    }

    /**
     * Clears the queue before adding the single item. It then starts playback unconditionally,
     * since the new item should play at once.
     */
    private fun replaceQueueWithSingleDirective(audioPlayer: IAudioPlayer, avsDirective: AvsAudioPlayerDirective) {
        audioPlayer.clearQueue(PLAY_REPLACE_ALL)
        warnIfExpectedPreviousTokenExists(avsDirective)
        audioPlayer.addToQueue(playerItem = convertAudioItem(avsDirective.audioItem))
        startPlayback(audioPlayer, avsDirective)
    }

    private fun warnIfExpectedPreviousTokenExists(audioPlayerDirective: AvsAudioPlayerDirective) {
        audioPlayerDirective.audioItem?.let {
            if (it.expectedPreviousToken != null) {
                logger.error(
                    "Directive contains expectedPreviousToken although play behavior is not ENQUEUE. " +
                        "Ignoring expectedPreviousToken of $audioPlayerDirective"
                )
            }
        }
    }

    /**
     * Example: a preparing ENQUEUE directive is ignored. A non-preparing one with onlyIfStopped is
     * skipped when isPlaybackReady is true. Otherwise play is triggered with the directive's name.
     */
    private fun startPlayback(
        audioPlayer: IAudioPlayer,
        avsDirective: AvsAudioPlayerDirective,
        onlyIfStopped: Boolean = false
    ) {
        when {
            avsDirective.isPreparing() ->
                logger.info("Directive ${avsDirective.name}/${avsDirective.behavior} is still preparing -> ignore")
            (onlyIfStopped && audioPlayer.isPlaybackReady()) ->
                logger.debug("Ignoring start playback in state ${audioPlayer.currentState}")
            else -> audioPlayer.play(PlayerStateTrigger.AvsDirective(avsDirective.name))
        }
    }
}
