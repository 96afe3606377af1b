/*
 * Sends AVS events strictly one at a time, in scheduling order, with backoff and bounded retries.
 * `scheduleEventForSending` pushes a request onto a queue and starts the pipeline on first use.
 * The pipeline takes the head of the queue, delays it per the backoff policy, sends it and then
 * handles the outcome: success pops the head, a retryable failure puts back a copy with a higher
 * retry count, and a final failure clears the queue and stops the loaded player. Outcomes that are
 * not retried go to a relay, which `emptyDirectives` and `eventDirectives` split into event
 * requests and returned directives.
 */
package de.torvatec.connected.lib.alexa_in_car.events

import com.jakewharton.rxrelay3.PublishRelay
import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.alexa_in_car.events.validation.IAudioPlayerStateValidator
import de.torvatec.connected.lib.apis.avs.IAvsApi
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerDirectiveContainer
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.audio.player.PlayerError
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.util.IBackoffPolicy
import de.torvatec.connected.lib.util.ObservableQueue
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnIO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AvsEventMessenger(
    private val avsApi: IAvsApi,
    private val backoffPolicy: IBackoffPolicy,
    private val playerServiceHandler: IAudioPlayerServiceHandler,
    private val audioPlayerStateValidator: IAudioPlayerStateValidator,
    private val disposables: CompositeDisposable,
    private val alexaAnalytics: IAlexaAnalytics
) : IAvsEventMessenger {

    /**
     * Guards against subscribing the pipeline twice; it is read and written only under this
     * instance's monitor.
     */
    private var initialized = false
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * The head stays queued while it is in flight and is removed only by `pop` on success or
     * `clear` on giving up, so later events wait behind it.
     */
    private val eventsQueue = ObservableQueue<EventDispatchRequest>()
    private val eventsDispatchedRelay: PublishRelay<EventDispatchRequest> = PublishRelay.create()

    override fun init() {
        disposables.add(
            eventsQueue.peekingObservable
                .observeOnIO()
                .flatMap { request ->
                    val nextAttempt = backoffPolicy.calculateBackoff(request.retries)
                    val requestNow: Observable<EventDispatchRequest> = Observable.just(request)
                    if (nextAttempt.time > 0L) {
                        logger.debug(
                            "Sending event ${request.eventRequest.eventName} delayed by $nextAttempt " +
                                "(attempt ${request.retries}); queue size: ${eventsQueue.size}"
                        )
                        requestNow.delay(nextAttempt.time, nextAttempt.unit)
                    } else {
                        logger.debug("Sending event ${request.eventRequest.eventName} now; queue size: ${eventsQueue.size}")
                        requestNow
                    }
                }
                .flatMapSingle {
                    // `dispatchEvent` turns a send error into a result value, so one failed event
                    // does not end the whole stream.
                    dispatchEvent(it)
                }.withLatestFrom(playerServiceHandler.loadedPlayer, { eventDispatchRequest, audioPlayer ->
                    checkEventDispatchResult(eventDispatchRequest, audioPlayer)
                    eventDispatchRequest
                })
                .doOnDispose {
                    // Inside this lambda `this` is the messenger, so this block shares its monitor
                    // with `ensureInitialized` and a later schedule call starts the pipeline
                    // again.
                    synchronized(this) {
                        initialized = false
                    }
                }
                .subscribe(
                    { eventDispatchRequest ->
                        // A failed attempt that is sent again is not published. A final failure is,
                        // so a skip command that failed re-enables user requests.
                        if (eventDispatchRequest.lastError == null || isGivenUp(eventDispatchRequest)) {
                            eventsDispatchedRelay.accept(eventDispatchRequest)
                        }
                    },
                    { throwable ->
                        logger.error("Failure sending out events", throwable)
                    }
                )
        )
    }

    /**
     * Decides what happens to the queue head after one send attempt, using the player that
     * `loadedPlayer` emitted most recently.
     */
    private fun checkEventDispatchResult(eventDispatchRequest: EventDispatchRequest, audioPlayer: IAudioPlayer) {
        val error = eventDispatchRequest.lastError
        val eventRequest = eventDispatchRequest.eventRequest
        if (error != null) {
            if (isGivenUp(eventDispatchRequest)) {
                // Drops every pending event, not only the failed one, so the next scheduled event
                // is sent at once.
                eventsQueue.clear()
                logger.warn("Sending event ${eventRequest.eventName} failed ${eventDispatchRequest.retries} times. Stopping playback!")
                audioPlayer.stopWithError(error, eventRequest is PlaybackControllerRequest)
                alexaAnalytics.onSendEventFailed(eventRequest.eventName, error.throwable?.message)
            } else {
                logger.info(
                    "Sending event ${eventRequest.eventName} failed ${eventDispatchRequest.retries} times. " +
                        "Retrying. Queue size: ${eventsQueue.size}"
                )
                // Puts the copy with the incremented retry count back at the head, so the same
                // event is sent again after its backoff.
                eventsQueue.replaceFirst(eventDispatchRequest)
            }
        } else {
            val directives = eventDispatchRequest.audioPlayerDirectiveContainer?.directives
            if (directives.isNullOrEmpty()) {
                logger.debug("Event dispatched successfully: ${eventRequest.eventName}; queue size: ${eventsQueue.size}")
            } else {
                val directiveNames = directives.mapNotNull { it.name?.name }.toList()
                logger.debug(
                    "Event dispatched successfully: ${eventRequest.eventName}; queue size: ${eventsQueue.size}; " +
                        "received ${directiveNames}"
                )
            }
            if (eventRequest is AudioPlayerEventRequest) {
                audioPlayerStateValidator.onEvent(eventRequest, eventDispatchRequest.timeCreation)
            }
            // Popped only after success, which keeps events in order: the next one is not sent
            // until this one has gone through.
            eventsQueue.pop()
            alexaAnalytics.onSendEventSuccess(eventRequest.eventName, eventRequest.playerItemId)
        }
    }

    /**
     * `&&` binds tighter than `||`. A command gives up after 1 failure (retries 1 ≥ 1), while
     * other events retry until retries reaches 5, i.e. five failed attempts.
     */
    private fun isGivenUp(eventDispatchRequest: EventDispatchRequest): Boolean =
        eventDispatchRequest.eventRequest is PlaybackControllerRequest && eventDispatchRequest.retries >= MAX_ATTEMPTS_FOR_COMMANDS ||
            eventDispatchRequest.retries >= MAX_ATTEMPTS

    /**
     * On success the retry count is reset to 0 and the creation time is kept; on failure the
     * throwable is wrapped as an unavailable service error at the event reporting stage.
     */
    private fun dispatchEvent(request: EventDispatchRequest): Single<EventDispatchRequest> {
        return sendAudioPlayerEventRequest(request.eventRequest)
            .map { audioPlayerDirectiveContainer ->
                EventDispatchRequest(request.eventRequest, audioPlayerDirectiveContainer, 0, timeCreation = request.timeCreation)
            }.onErrorReturn { throwable ->
                EventDispatchRequest(
                    request.eventRequest, null, request.retries + 1,
                    PlayerError(PlayerError.ErrorType.SERVICE_UNAVAILABLE, PlayerError.FailurePoint.REPORTING_EVENTS, throwable),
                    request.timeCreation
                )
            }
    }

    @Synchronized
    private fun ensureInitialized() {
        if (!initialized) {
            // `init` runs before the flag is set, all under the lock, so concurrent first calls
            // subscribe only once.
            init()
            initialized = true
        }
    }

    private fun sendAudioPlayerEventRequest(
        request: AvsEventRequest
    ): Single<AudioPlayerDirectiveContainer> {
        logger.debug("Sending event: ${request.eventName}")
        return when (request) {
            is AudioPlayerEventRequest -> avsApi.forwardAudioPlayerEvent(request)
            is PlaybackControllerRequest -> avsApi.forwardPlaybackControllerEvent(request)
            else -> {
                // An unknown request type becomes an ordinary failed send, so it is retried like
                // any other event until it is given up.
                Single.error(
                    IllegalArgumentException("Unknown type of AudioPlayerRequest received: $request")
                )
            }
        }
    }

    override fun scheduleEventForSending(avsEventRequest: AvsEventRequest) {
        ensureInitialized()
        // The creation time is stamped here and carried unchanged through retries to the state
        // validator.
        val queueSize = eventsQueue.push(EventDispatchRequest(avsEventRequest, timeCreation = System.currentTimeMillis()))
        logger.debug("Scheduled sending event ${avsEventRequest.eventName} on queue of size $queueSize")
        if (avsEventRequest is PlaybackControllerRequest) {
            alexaAnalytics.onPlayerCommandIssued(avsEventRequest.event)
        }
    }

    /**
     * Emits results whose container is null or holds no directives. Given-up failures have a null
     * container, so they also appear here.
     */
    override val emptyDirectives: Observable<AvsEventRequest>
        get() = eventsDispatchedRelay
            .filter {
                it.audioPlayerDirectiveContainer?.directives?.isEmpty() ?: true
            }
            .map {
                it.eventRequest
            }

    /**
     * Flattens the returned directives one by one; given-up failures and empty results add
     * nothing.
     */
    override val eventDirectives: Observable<AvsAudioPlayerDirective>
        get() = eventsDispatchedRelay.flatMapIterable {
            it.audioPlayerDirectiveContainer?.directives ?: emptyList()
        }

    override fun deinit() {
        // Disposes the whole injected `CompositeDisposable`, including anything else that was
        // added to it.
        disposables.dispose()
    }

    /**
     * Each attempt builds a new instance, so a result never changes the request still at the head
     * of the queue.
     */
    data class EventDispatchRequest(
        val eventRequest: AvsEventRequest,
        val audioPlayerDirectiveContainer: AudioPlayerDirectiveContainer? = null,
        val retries: Int = 0,
        val lastError: PlayerError? = null,
        val timeCreation: Long
    )

    companion object {
        /**
         * Attempt limit for audio player events.
         */
        const val MAX_ATTEMPTS = 5
        /**
         * Playback controller commands get a single attempt before they are given up.
         */
        const val MAX_ATTEMPTS_FOR_COMMANDS = 1
    }
}
