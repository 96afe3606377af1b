/*
 * Implements the vehicle interface over the MGU connection. Outgoing operations become keyed
 * messages sent through mguConnection. Incoming keyed JSON given to onMessageReceived is parsed by
 * the marshaller and routed by its key. Parsed directives and owner-info flags go into publish
 * relays, so observers get only items that arrive after they subscribe. Account info is sent when
 * the MGU asks with account-get, and also whenever the account source calls the handler installed
 * at construction.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.IncomingOapMessage
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.OutgoingOapMessage
import com.jakewharton.rxrelay3.PublishRelay

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaVehicle
import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.apis.avs.models.AudioProvider
import de.torvatec.connected.lib.audio.models.IAudioMetadata
import de.torvatec.connected.lib.audio.volume.VolumeNotificationType
import de.torvatec.connected.lib.logging.Loggers

import java.util.Locale

import org.slf4j.LoggerFactory

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class AlexaMguVehicle(
    private val accountInfoSource: AccountInfoSource,
    private val mguConnection: MguConnection,
    private val oapMessageMarshaller: OapMessageMarshaller,
    private val vehicleJsonInfoSource: VehicleJsonInfoSource
) : IAlexaVehicle {

    /**
     * Message keys for the MGU link. Incoming keys are matched in onMessageReceived, and outgoing
     * keys tag each send call.
     */
    private companion object {
        const val KEY_DIRECTIVE_ID = "directiveId"
        const val KEY_PREPARE_DIRECTIVE_ID = "prepare-id"
        const val KEY_SHOW_AUDIO_INFO = "show-audio-info"
        const val KEY_HIDE_AUDIO_INFO = "hide-audio-info"
        const val KEY_OWNER_INFO = "owner-info"
        const val KEY_BT_VOLUME = "bt-volume"

        const val KEY_HU_LANGUAGE = "hu-language"
        const val KEY_ACCOUNT_GET = "account-get"
        const val KEY_ACCOUNT_INFO = "account-info"

        const val FAST_FORWARD_PRESS = "fast-forward-press"
        const val KEY_SWITCH_AUDIO_SOURCE = "switchAudioSource"
    }

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * Relays never complete or error, so a failed parse only logs and both streams stay open.
     */
    private val directivesRelay = PublishRelay.create<DirectivePayloadId>()
    private val ownerInfoRelay = PublishRelay.create<Boolean>()

    init {
        // Referencing the Loggers object only triggers its initialization.
        Loggers
        // This replaces any handler set earlier on the same source. The updated info passed in is
        // ignored, because sendAccountInfo re-reads accountInfo.
        accountInfoSource.accountInfoUpdateHandler = { _ ->
            sendAccountInfo()
        }
    }

    /**
     * Captured once from mguConnection at construction. getMguAccountInfo sends it together with
     * the account info.
     */
    override var vehicleInfo: VehicleInfo = mguConnection.vehicleInfo

    private fun getMguAccountInfo() = OutgoingOapMessage.MguAccountInfo(
        accountInfoSource.accountInfo,
        vehicleInfo
    )

    /**
     * Emits the id, the optional locale and the unchanged prepare flag. If parsing returns null,
     * an error is logged and nothing is emitted. Example: a locale of en_US becomes the locale
     * en-US.
     */
    private fun handleDirectivePayload(json: String, prepare: Boolean) {
        oapMessageMarshaller.parseMessage(json, IncomingOapMessage.Directive::class.java)?.let {
            if (prepare) {
                logger.debug("Got MGU directive payload id for preparation: ${it.id}")
            } else {
                logger.debug("Got MGU directive payload id: ${it.id}")
            }
            directivesRelay.accept(DirectivePayloadId(
                it.id,
                it.locale?.toLocale(),
                prepare
            ))

        } ?: logger.error("Received invalid directive JSON: $json")
    }

    private fun handleOwnerInfo(json: String) {
        oapMessageMarshaller.parseMessage(json, IncomingOapMessage.OwnerInfo::class.java)?.let {
            ownerInfoRelay.accept(it.isOwnerChanged)
        } ?: logger.error("Received invalid owner info JSON: $json")
    }

    private fun handleVehicleJsonInfo(json: String) {
        vehicleJsonInfoSource.vehicleJsonInfo = json
    }

    private fun sendAccountInfo() {
        mguConnection.send(KEY_ACCOUNT_INFO, getMguAccountInfo())
    }

    /**
     * Underscores become hyphens so that forLanguageTag can read tags such as de_DE as de-DE.
     */
    private fun String.toLocale(): Locale {
        return Locale.forLanguageTag(this.replace('_', '-'))
    }
    
    /**
     * Copies the name, plus each logo source's url and dark-background url. A null logo or null
     * sources gives a null logo.
     */
    private fun AudioProvider.toProvider() = OutgoingOapMessage.AudioInfo.Provider(
        this.name,
        this.logo?.sources?.let { sources ->
            OutgoingOapMessage.AudioInfo.Provider.Logo(
                sources.map { source ->
                    OutgoingOapMessage.AudioInfo.Provider.LogoSource(
                        source.url,
                        source.darkBackgroundUrl
                    )
                }.toList()
            )
        }
    )

    override fun directivesObservable(): Observable<DirectivePayloadId> = directivesRelay

    /**
     * Deferred: nothing is sent until the Completable is subscribed, and every subscription sends
     * again. The same holds for the other fromAction methods below.
     */
    override fun ignoreFastForwardCommand(): Completable = Completable.fromAction {
        logger.debug("Sending ignore fast forward command")
        mguConnection.send(FAST_FORWARD_PRESS, OutgoingOapMessage.FastForwardPress(true))
    }

    override fun ownerInfoObservable(): Observable<Boolean> = ownerInfoRelay

    override fun sendAudioInfo(audioMetadata: IAudioMetadata): Completable = Completable.fromAction {

        // Without a provider nothing is sent. Otherwise the provider and cover url go out under
        // show-audio-info. This is the only send call here that passes a third argument, true.
        if (audioMetadata.provider == null) {
            logger.debug("Sending audio info ignored because no provider found")
        } else {
            logger.debug("Sending audio info for provider ${audioMetadata.provider?.name} and has cover: ${audioMetadata.albumCoverUrl != null}")

            mguConnection.send(
                KEY_SHOW_AUDIO_INFO,
                OutgoingOapMessage.AudioInfo(
                    audioMetadata.provider?.toProvider(),
                    audioMetadata.albumCoverUrl
                ),
                true
            )
        }
    }

    /**
     * Only logs. No message goes to the MGU.
     */
    override fun sendNoBluetoothAudioFound(): Completable = Completable.fromAction {
        logger.info("Missing Bluetooth connection")
    }

    override fun sendPhoneVolumeNotification(
        volumeNotificationType: VolumeNotificationType,
        deviceName: String
    ) = Completable.fromAction {
        logger.debug("Sending volume notification $volumeNotificationType")
        mguConnection.send(KEY_BT_VOLUME, OutgoingOapMessage.BtVolume(
            deviceName, volumeNotificationType
        ))
    }

    /**
     * Both branches send the same payload carrying the flag, but under different keys: true uses
     * switchAudioSource and false uses hide-audio-info.
     */
    override fun switchAudioSourceForStreaming(toBluetooth: Boolean) = Completable.fromAction {
        if (toBluetooth) {
            logger.debug("Sending request to switch to Bluetooth")
            mguConnection.send(KEY_SWITCH_AUDIO_SOURCE, OutgoingOapMessage.SwitchAudioSource(toBluetooth))
        } else {
            logger.debug("Hiding audio info")
            mguConnection.send(KEY_HIDE_AUDIO_INFO, OutgoingOapMessage.SwitchAudioSource(toBluetooth))
        }
    }

    /**
     * Returns true for any key handled here, even if parsing then fails. Any other key returns
     * false and nothing is done. For account-get the json is ignored and the current account info
     * is sent back.
     */
    fun onMessageReceived(key: String, json: String): Boolean {
        when (key) {
            KEY_DIRECTIVE_ID -> {
                handleDirectivePayload(json, false)
            }
            KEY_PREPARE_DIRECTIVE_ID -> {
                handleDirectivePayload(json, true)
            }
            KEY_HU_LANGUAGE -> {
                // The head unit language JSON is stored raw, without parsing.
                handleVehicleJsonInfo(json)
            }
            KEY_OWNER_INFO -> {
                handleOwnerInfo(json)
            }
            KEY_ACCOUNT_GET -> {
                sendAccountInfo()
            }
            else -> return false
        }

        return true
    }
}
