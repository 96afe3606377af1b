/*
 * Watches the audio volume and the loaded player's playback readiness, and while playback is ready
 * turns each distinct volume level into a call on the Alexa car communicator. init starts the
 * volume handler and stores one combined subscription in the injected disposables, and deinit
 * stops both. The first level handled after init is treated differently from later ones. A low
 * first level may be fixed by adjusting the music volume instead of sending a warning, and a
 * normal first level sends no reset.
 */
package de.torvatec.connected.lib.audio.volume

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.audio.source.IBluetoothDeviceInfoProvider
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnMain
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Sends out notifications about a low audio volume level through the Alexa car communicator
 */
class AudioVolumeNotificationHandler(
    private val audioVolumeChangeHandler: IAudioVolumeChangeHandler,
    private val bluetoothDeviceInfoProvider: IBluetoothDeviceInfoProvider,
    private val audioPlayerServiceHandler: IAudioPlayerServiceHandler,
    private val alexaCarCommunicator: IAlexaCarCommunicator,
    private val audioManagerService: IAudioManagerService,
    private val disposables: CompositeDisposable
) : IAudioVolumeNotificationHandler {

    /**
     * Cleared by init and set by the first notifyVolumeLevel call that passes the readiness check,
     * so it marks whether the first level since init has been handled.
     */
    private var volumeAdjusted: Boolean = false
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

    enum class VolumeLevel {
        NORMAL, LOW, VERY_LOW
    }

    override fun init() {
        audioVolumeChangeHandler.init()
        disposables.add(subscribeToPlaybackAndVolumeChanges())
        volumeAdjusted = false
    }

    /**
     * combineLatest emits only once both sources have emitted, pairs with readiness false are
     * dropped, and repeated identical pairs are suppressed. An error from any notification ends
     * the whole subscription and is only logged.
     */
    private fun subscribeToPlaybackAndVolumeChanges(): Disposable =
            Observable.combineLatest(playbackReadyObservable(), volumeLevelObservable(),
                    BiFunction { playbackReady: Boolean, volumeLevel: VolumeLevel -> VolumeLevelWithPlaybackState(volumeLevel, playbackReady) })
                    .filter { it.playbackReady }
                    .distinctUntilChanged()
                    .flatMapCompletable { notifyVolumeLevel(it.volumeLevel) }
                    .subscribe({ logger.error("Completed subscription to playback and volume changes unexpectedly") },
                            { logger.error("Error while sending VolumeChange information", it) })

    /**
     * switchMap drops the previous player's state stream when a new player loads, and each state
     * emission is re-read as a readiness flag, of which only changes pass.
     */
    private fun playbackReadyObservable(): Observable<Boolean> {
        return audioPlayerServiceHandler.loadedPlayer
                .switchMap { player -> player.stateObservable.map { player.isPlaybackReady() } }
                .distinctUntilChanged()
    }

    /**
     * Only level changes pass: for example, volumes 0.45 then 0.4 both map to LOW and emit once.
     */
    private fun volumeLevelObservable(): Observable<VolumeLevel> = audioVolumeChangeHandler.audioVolume.map {
        logger.debug("Audio volume is $it")
        mapAudioVolumeToVolumeLevel(it)
    }
            .distinctUntilChanged()
            .subscribeOnMain()

    private fun notifyVolumeLevel(volumeLevel: VolumeLevel): Completable {
        if (!alexaCarCommunicator.isReady()) {
            logger.warn("AlexaCarCommunicator is not ready. Can't notify volume level")
            return Completable.complete()
        }

        val deviceName = bluetoothDeviceInfoProvider.getDeviceName()
        logger.debug("Bluetooth Device '$deviceName' has audio volume level $volumeLevel")

        // Captured before the flag is set, so only the first handled level may auto-adjust or skip
        // the reset.
        val initialVolume = !volumeAdjusted
        volumeAdjusted = true
        return when (volumeLevel) {
            VolumeLevel.LOW, VolumeLevel.VERY_LOW -> checkNormalAudio()
                    .flatMapCompletable {
                        // On the first level only, a true result from adjustMusicVolume replaces
                        // the warning; a false result, or any later level, sends a warning. If
                        // checkNormalAudio completes empty, nothing is sent.
                        if (initialVolume && audioManagerService.adjustMusicVolume()) {
                            Completable.complete()
                        } else {
                            if (volumeLevel == VolumeLevel.LOW) {
                                alexaCarCommunicator.sendLowVolumeWarning(deviceName)
                            } else {
                                alexaCarCommunicator.sendVeryLowVolumeWarning(deviceName)
                            }
                        }
                    }
            VolumeLevel.NORMAL -> {
                if (initialVolume) {
                    Completable.complete()
                } else {
                    alexaCarCommunicator.resetVolumeWarning()
                }
            }
        }
    }

    /**
     * Emits Unit when not in a special audio mode and completes empty otherwise; an exception from
     * getAudioMode is logged and also turned into an empty completion, so no warning goes out.
     */
    private fun checkNormalAudio(): Maybe<Unit> =
            Maybe.create<Unit> { emitter ->
                when {
                    isInSpecialAudioMode() -> emitter.onComplete()
                    else -> emitter.onSuccess(Unit)
                }
            }
                    .doOnError { logger.error("Could not detect the current audio mode", it) }
                    .onErrorComplete()

    private fun isInSpecialAudioMode(): Boolean {
        return when (audioManagerService.getAudioMode()) {
            // UNKNOWN counts as normal, so warnings are still sent when the mode cannot be
            // determined.
            IAudioManagerService.AudioMode.NORMAL, IAudioManagerService.AudioMode.UNKNOWN -> false
            IAudioManagerService.AudioMode.IN_PHONE_CALL -> {
                logger.info("The user is currently on a phone call!")
                true
            }
            IAudioManagerService.AudioMode.IN_VOIP_CALL -> {
                logger.info("The user is currently on a VoIP call!")
                true
            }
            IAudioManagerService.AudioMode.PLAYING_RINGTONE -> {
                logger.info("The ringtone is currently playing!")
                true
            }
        }
    }

    /**
     * Exactly 0.3 is VERY_LOW because the first branch wins, above 0.3 up to and including 0.5 is
     * LOW (for example 0.4), and above 0.5 is NORMAL.
     */
    private fun mapAudioVolumeToVolumeLevel(volume: Float): VolumeLevel =
            when {
                volume <= VERY_LOW_AUDIO_THRESHOLD -> VolumeLevel.VERY_LOW
                volume in VERY_LOW_AUDIO_THRESHOLD..LOW_AUDIO_THRESHOLD -> VolumeLevel.LOW
                else -> VolumeLevel.NORMAL
            }

    override fun deinit() {
        audioVolumeChangeHandler.deinit()
        // A disposed CompositeDisposable disposes anything added later, so a new subscription made
        // by init after deinit is disposed at once.
        disposables.dispose()
    }

    /**
     * A data class that is holding the information about
     * the current [VolumeLevel] and if the player isPlaybackReady
     * @see VolumeLevel
     * */
    data class VolumeLevelWithPlaybackState(val volumeLevel: VolumeLevel, val playbackReady: Boolean)

    /**
     * Compared inclusively against audioVolume values in mapAudioVolumeToVolumeLevel.
     */
    companion object {
        const val VERY_LOW_AUDIO_THRESHOLD = 0.3f
        const val LOW_AUDIO_THRESHOLD = 0.5f
    }
}
