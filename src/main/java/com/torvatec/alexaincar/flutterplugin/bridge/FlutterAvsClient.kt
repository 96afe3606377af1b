/*
 * Implements IAvsApi by passing each request to the Flutter side through AvsClientBridgeBase and
 * turning the bridge's callback Result into an RxJava Single. Every method follows the same path:
 * build the request, call the bridge inside Single.create, and let the callback complete the
 * emitter. A successful Result goes to DirectiveResponseHandler, or to inline checks for settings.
 * A failed Result goes to ErrorHandler. Each Single is passed through subscribeOnMain before it is
 * returned.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import de.torvatec.connected.lib.apis.avs.IAvsApi
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerDirectiveContainer
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.AvsSettings
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnMain
import io.flutter.plugin.common.BinaryMessenger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class FlutterAvsClient(binaryMessenger: BinaryMessenger) : IAvsApi {
    private val avsClientBridge = AvsClientBridgeBase(binaryMessenger)

    override fun fetchDirectiveForPayloadId(payloadId: String): Single<AudioPlayerDirectiveContainer> {
        // The single payload id is sent as a one-element list, which is the shape fromList
        // expects.
        val avsPayloadId = AvsPayloadId.fromList(listOf(payloadId))

        // Single.create is lazy, so the bridge request is sent once for each subscription, not
        // when this method is called; subscribing twice sends two requests.
        return Single.create<AudioPlayerDirectiveContainer> { singleEmitter ->
            avsClientBridge.getPayload(avsPayloadId) { result ->
                logger.debug("[fetchDirectiveForPayloadId] success: ${result.isSuccess}")
                // A Result is either a success or a failure, so only one of these two blocks
                // completes the emitter.
                result.onSuccess { directiveResponse ->
                    DirectiveResponseHandler(singleEmitter)(directiveResponse)
                }
                result.onFailure { error ->
                    ErrorHandler(singleEmitter)(error)
                }
            }
        }.subscribeOnMain()
    }

    override fun fetchSettings(): Single<AvsSettings> {

        return Single.create<AvsSettings> { singleEmitter ->
            avsClientBridge.getSettings { result ->
                logger.debug("[fetchSettings] success: ${result.isSuccess}")
                result.onSuccess { avsSettingsResponse ->
                    when {
                        // The error field is checked before settings, so a response that carries
                        // both is reported as an error.
                        avsSettingsResponse.error != null -> singleEmitter.onError(avsSettingsResponse.error.toException())
                        avsSettingsResponse.settings != null -> singleEmitter.onSuccess(avsSettingsResponse.settings.toAvsSettings())
                        else -> singleEmitter.onError(Error("Invalid response: neither error nor settings"))
                    }
                }
                result.onFailure { error ->
                    ErrorHandler<AvsSettings>(singleEmitter)(error)
                }
            }
        }.subscribeOnMain()
    }

    /**
     * The request is converted with toAvsEvent before it reaches the bridge; the reply is handled
     * the same way as fetchDirectiveForPayloadId.
     */
    override fun forwardAudioPlayerEvent(request: AudioPlayerEventRequest): Single<AudioPlayerDirectiveContainer> {

        return Single.create<AudioPlayerDirectiveContainer> { singleEmitter ->
            avsClientBridge.sendPlayerEvent(request.toAvsEvent()) { result ->
                logger.debug("[forwardAudioPlayerEvent] success: ${result.isSuccess}")
                result.onSuccess { directiveResponse ->
                    DirectiveResponseHandler(singleEmitter)(directiveResponse)
                }
                result.onFailure { error ->
                    ErrorHandler(singleEmitter)(error)
                }
            }
        }.subscribeOnMain()
    }

    /**
     * Works like forwardAudioPlayerEvent, but sends the event through the bridge's controller
     * channel.
     */
    override fun forwardPlaybackControllerEvent(request: PlaybackControllerRequest): Single<AudioPlayerDirectiveContainer> {

        return Single.create<AudioPlayerDirectiveContainer> { singleEmitter ->
            avsClientBridge.sendControllerEvent(request.toAvsEvent()) { result ->
                logger.debug("[forwardPlaybackControllerEvent] success: ${result.isSuccess}")
                result.onSuccess { directiveResponse ->
                    DirectiveResponseHandler(singleEmitter)(directiveResponse)
                }
                result.onFailure { error ->
                    ErrorHandler(singleEmitter)(error)
                }
            }
        }.subscribeOnMain()
    }

    /**
     * Shared by the three directive methods, so all of them read a directive response by the same
     * rules.
     */
    class DirectiveResponseHandler(private val singleEmitter: SingleEmitter<AudioPlayerDirectiveContainer>) : (AvsDirectiveResponse) -> Unit {
        override fun invoke(avsDirectiveResponse: AvsDirectiveResponse) {
            logger.debug("[DirectiveResponseHandler] error?: ${avsDirectiveResponse.avsError}result?: ${avsDirectiveResponse.avsDirectiveResult}")

            // The error wins over the result: a response with both fails the Single, and a
            // response with neither also fails it with a generic Error.
            when {
                avsDirectiveResponse.avsError != null -> singleEmitter.onError(avsDirectiveResponse.avsError.toException())
                avsDirectiveResponse.avsDirectiveResult != null -> singleEmitter.onSuccess(avsDirectiveResponse.avsDirectiveResult.toAudioPlayerDirectiveContainer())
                else -> singleEmitter.onError(Error("Invalid response: neither error nor directives"))
            }
        }
    }

    /**
     * Generic so that it can serve both the settings Single and the directive Singles. It handles
     * failures of the bridge call itself, not errors inside a successful response.
     */
    class ErrorHandler<T>(private val singleEmitter: SingleEmitter<T>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            logger.error("[ErrorHandler] $throwable")
            // The throwable is passed on unchanged, so subscribers see the bridge's own failure
            // type.
            singleEmitter.onError(throwable)
        }
    }
}
