/*
 * Keeps a local cache of prerecorded error speech and plays it through a short-lived MediaPlayer
 * when the audio player reports an error. downloadErrorFilesIfRequired fetches a zip at most once
 * every 24 hours, or whenever the en_US file is missing. It unzips the zip into the
 * errorRecordings folder under a lock and retries through a network-aware backoff.
 * monitorPlaybackErrors follows the errors of the currently loaded player and, for every error
 * type except internal client errors, runs playPlaybackErrorMessage. That call switches the car to
 * Bluetooth, plays the recording for the stored language (falling back to en_US) and then reports
 * streaming as finished. The shared earliestAllowedTime throttles messages so they cannot be
 * played back to back.
 */
package de.torvatec.connected.lib.alexa_in_car.speech

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator
import de.torvatec.connected.lib.apis.avs.IAvsPrerecordedAudioApi
import de.torvatec.connected.lib.audio.player.PlayerError
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.util.ExponentialBackoffPolicy
import de.torvatec.connected.lib.util.IConnectivityProvider
import de.torvatec.connected.lib.util.ZipUtils
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnIO
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnIO
import de.torvatec.connected.lib.util.kotlin_extensions.subscribeOnMain
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.LoggerFactory

/**
 * Each instance holds its own throttle state, while the recordings folder and its lock are shared
 * with anything that uses the same app folder.
 */
class AlexaPlaybackErrorHandlerService(
        private val internalAppFolder: File,
        private val avsPrerecordedAudioApi: IAvsPrerecordedAudioApi,
        private val audioPlayerServiceHandler: IAudioPlayerServiceHandler,
        private val alexaCarCommunicator : IAlexaCarCommunicator,
        private val context: Context,
        @VisibleForTesting internal val alexaErrorMessageLastSyncStorageService: IAlexaErrorMessageLastSyncStorageService,
        private val alexaLanguageStorageService: IAlexaLanguageStorageService,
        private val alexaAnalytics: IAlexaAnalytics,
        private val connectivityProvider: IConnectivityProvider
) : IAlexaPlaybackErrorHandlerService {
    private companion object {
        //1 day
        private const val SYNCHRONIZATION_INTERVAL_HOURS = 24
        private const val MAX_DOWNLOAD_ATTEMPTS = 5

        /**
         * Throttle window counted from the start of a message; a new message is suppressed until
         * it has passed.
         */
        private const val MINIMUM_SPEECH_DURATION_MS = 10000L
        /**
         * Despite its name, this is the throttle window counted from the moment a message's
         * playback chain has completed, replacing the start-based window.
         */
        private const val DELAY_DESTROY_PLAYER_MS = 3000L
        /**
         * Pause kept after the recording ends before the player and session are released.
         */
        private const val DELAY_TO_NEXT_SPEECH_MS = 3000L

        private const val ERROR_RECORDING_FILENAME_EN_US = "alexa_error_en_US.mp3"
        private const val ERROR_RECORDINGS_FOLDER_NAME = "errorRecordings"

        /**
         * Uses Locale.toString, so Locale("de", "DE") gives "alexa_error_de_DE.mp3", in the same
         * form as the en_US constant.
         */
        private fun getFilenameForLanguage(locale: Locale) = "alexa_error_$locale.mp3"

        /**
         * Monotonic uptime clock, so wall-clock changes cannot shift the throttle window.
         */
        private fun time(): Long = SystemClock.uptimeMillis()
    }

    @VisibleForTesting internal val logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * Created once, on first access; only the last folder level is created, and the mkdir result
     * is ignored.
     */
    @VisibleForTesting internal val errorRecordingsFolder: File by lazy {
        File(internalAppFolder, ERROR_RECORDINGS_FOLDER_NAME).also { it.mkdir() }
    }
    @VisibleForTesting internal val defaultAudioFile: File
        get() = File(errorRecordingsFolder, ERROR_RECORDING_FILENAME_EN_US)

    /**
     * Uptime in milliseconds before which no new message may start; 0 lets the first message
     * through, and every access is guarded by synchronized(this).
     */
    private var earliestAllowedTime: Long = 0L

    data class MediaPlayerWithSession(val mediaPlayer: MediaPlayer, val mediaSession: MediaSession)

    override fun downloadErrorFilesIfRequired(): Completable {
        /**
         * Deferred so the sync check runs on each subscription and on each retry, not when the
         * Completable is built.
         */
        return Completable.defer {
            if (!shouldSynchronize()) {
                logger.debug("Alexa Error files did not yet require a synchronization")
                return@defer Completable.complete()
            }

            // Finite retry signal; its completion ends retrying, as handled in retryWhen below.
            val backoffPolicy = connectivityProvider.backoffWithNetwork(ExponentialBackoffPolicy(), MAX_DOWNLOAD_ATTEMPTS)
            avsPrerecordedAudioApi.getZipFile()
                .flatMapCompletable { zipFile ->
                    synchronized(ERROR_RECORDINGS_FOLDER_NAME) {
                        when {
                            shouldSynchronize() -> {
                                val countExtractedFiles = ZipUtils.unzipIntoFolder(
                                        zipFile.bytes(),
                                        errorRecordingsFolder)
                                // Written only after a successful unzip, so an exception from
                                // unzipIntoFolder leaves the old date and the next attempt syncs
                                // again.
                                alexaErrorMessageLastSyncStorageService.setLastCheckedOn(Date())
                                logger.info("Alexa Error files were synchronized: $countExtractedFiles files extracted")
                                // The sync date is already saved here, so a zip without the en_US
                                // file is reported but not re-fetched until shouldSynchronize
                                // turns true again through the missing-file check.
                                if (!defaultAudioFile.exists()) {
                                    logger.warn("Did not find default audio file: $defaultAudioFile")
                                    logger.debug("Recordings: ${errorRecordingsFolder.list()?.joinToString(", ")}")
                                }
                            }
                            else -> logger.debug("Alexa Error files were already synchronized")
                        }
                    }
                    Completable.complete()
                }
                // Each failed attempt is paired with the next backoff step; once the backoff completes, retrying stops
                .retryWhen { errors ->
                    errors.zipWith(backoffPolicy) { throwable, attempt ->
                        logger.warn("Alexa Error files could not be downloaded in attempt $attempt/$MAX_DOWNLOAD_ATTEMPTS", throwable)
                    }.doOnComplete { logger.error("Alexa Error files could not be downloaded after $MAX_DOWNLOAD_ATTEMPTS retries") }
                }
        }.subscribeOnIO()
    }

    /**
     * Returns the en_US file whenever the language file is absent, even if that file does not
     * exist either; callers must check exists() themselves.
     */
    override fun getErrorRecordingForLanguage(alexaLanguage: Locale): File {
        val filename = getFilenameForLanguage(alexaLanguage)
        return File(errorRecordingsFolder, filename).takeIf { it.exists() }
                ?: defaultAudioFile.also {
                    logger.debug("Could not find the audio file for language ${alexaLanguage.displayLanguage} named $filename, falling back to English")
                }
    }

    override fun monitorPlaybackErrors(): Completable {
        // switchMap drops errors from a replaced player, and switchMapCompletable disposes the
        // message that is still playing when a newer error arrives, which triggers the doOnDispose
        // release below.
        return audioPlayerServiceHandler.loadedPlayer.switchMap { it.errorObservable }
                .observeOnIO()
                .switchMapCompletable { error ->
                    if (error.errorType == PlayerError.ErrorType.INTERNAL_CLIENT_ERROR) {
                        logger.info("Not playing the no Internet error message for the internal problem")
                        Completable.complete()
                    } else {
                        logger.info("Playing audio error message because of player error of type ${error.errorType}")
                        alexaAnalytics.onPlaybackError(error.toString())
                        // Errors from playing the message are logged and swallowed, so the
                        // monitoring stream stays subscribed.
                        playPlaybackErrorMessage()
                                .onErrorComplete {
                                    logger.warn("Playing audio error message failed", it)
                                    true
                                }
                    }
                }
    }

    /**
     * The language is read when this method is called, not on subscription. The Bluetooth switch
     * must complete before playback starts, and streaming is reported finished only after
     * playback.
     */
    override fun playPlaybackErrorMessage(): Completable = alexaCarCommunicator
            .switchAutomaticallyToBluetooth()
            .observeOnIO()
            .andThen(playAudioErrorMessage(alexaLanguageStorageService.getAlexaLanguage()))
            .andThen(alexaCarCommunicator.reportStreamingFinished())

    private fun playAudioErrorMessage(alexaLanguage: Locale): Completable {
        return Completable
                .defer {
                    // Skip the message if another one was played too recently
                    synchronized(this) {
                        // Example: a message that starts at uptime 5000 sets the limit to 15000,
                        // so a request at 12000 completes at once without sound.
                        if (time() < earliestAllowedTime) {
                            return@defer Completable.complete()
                        }
                        earliestAllowedTime = time() + MINIMUM_SPEECH_DURATION_MS
                    }
                    val file = getErrorRecordingForLanguage(alexaLanguage)

                    if (file.exists()) {
                        // Player and session are created on the main thread, and the rest of the
                        // chain continues on IO.
                        createPlayerAndSession()
                                .subscribeOnMain()
                                .observeOnIO()
                                .flatMapCompletable { playerWithSession ->
                                    val released = AtomicBoolean(false)
                                    // The completion, error and dispose paths can all reach this;
                                    // compareAndSet lets only the first of them release the player
                                    // and session, on the main thread.
                                    val releaseOnce = Single.just(playerWithSession)
                                            .observeOnMain()
                                            .flatMapCompletable {
                                                if (released.compareAndSet(false, true)) stopPlayer()(it)
                                                else Completable.complete()
                                            }
                                    // On success, release happens 3 s after the recording ends. On
                                    // error, release happens first and the error is passed on. On
                                    // dispose, release is fired without waiting.
                                    playStream(file.absolutePath)(playerWithSession)
                                            .delay(DELAY_TO_NEXT_SPEECH_MS, TimeUnit.MILLISECONDS)
                                            .flatMapCompletable { releaseOnce }
                                            .onErrorResumeNext { error -> releaseOnce.andThen(Completable.error(error)) }
                                            .doOnDispose { releaseOnce.onErrorComplete().subscribe() }
                                }
                                .doOnComplete {
                                    synchronized(this) {
                                        // Example: if the chain completes at uptime 20000, the
                                        // next message is allowed from 23000, whatever the earlier
                                        // start-based limit was.
                                        earliestAllowedTime = time() + DELAY_DESTROY_PLAYER_MS
                                    }
                                }
                    } else {
                        logger.error("Audio error message file for $alexaLanguage could not be found: $file")
                        Completable.complete()
                    }
                }
    }

    /**
     * Curried so the same path can be applied to the player once it exists. Exceptions from
     * setDataSource, prepare or start inside create are delivered as the Single's error.
     */
    private fun playStream(path: String): (MediaPlayerWithSession) -> Single<MediaPlayerWithSession> {
        return { mediaPlayerWithSession ->
            Single.create { sessionEmitter ->
                logger.debug("Playing audio error message now")
                mediaPlayerWithSession.mediaPlayer.apply {
                    setDataSource(path)
                    // The listener is registered before start so that completion is never missed;
                    // success is emitted only when playback reaches the end.
                    setOnCompletionListener { sessionEmitter.onSuccess(mediaPlayerWithSession) }
                    // Synchronous prepare blocks the calling thread until the local file is ready.
                    prepare()
                    start()
                }
            }
        }
    }

    private fun createPlayerAndSession(): Single<MediaPlayerWithSession> {
        return Single.fromCallable {
            logger.debug("Creating audio player for audio error message")
            // The session is made active and reports STATE_PLAYING with no supported actions.
            val mediaSession = MediaSession(context, "Streaming Failure Message").also {
                it.isActive = true
                it.setPlaybackState(PlaybackState.Builder()
                        .setState(PlaybackState.STATE_PLAYING, 0, 1F)
                        .setActions(0)
                        .build())
            }
            // Declared as media usage with speech content, so the sound is routed with media
            // audio.
            val player = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
            }
            MediaPlayerWithSession(player, mediaSession)
        }
    }

    @VisibleForTesting
    internal fun shouldSynchronize(): Boolean {
        // add(HOUR, -24) subtracts 24 hours. Example: at 10:00 on day 2 the threshold is 10:00 on
        // day 1, so a last check at 09:00 on day 1 requires a sync.
        val lastAllowedDateForNoSynchronization = Calendar.getInstance().also {
            it.add(Calendar.HOUR, -SYNCHRONIZATION_INTERVAL_HOURS)
        }.time
        // A missing en_US file forces a sync regardless of the date, because it is the fallback
        // for every language.
        return alexaErrorMessageLastSyncStorageService.getLastCheckedOn().before(lastAllowedDateForNoSynchronization) ||
                !File(errorRecordingsFolder, ERROR_RECORDING_FILENAME_EN_US).exists()
    }

    private fun stopPlayer(): (MediaPlayerWithSession) -> Completable {
        return { mediaPlayerWithSession: MediaPlayerWithSession ->
            Completable.fromCallable {
                logger.debug("Playing the audio error message finished")

                // The player is released before the session; both must happen on the main thread
                // through releaseOnce.
                mediaPlayerWithSession.mediaPlayer.release()
                mediaPlayerWithSession.mediaSession.release()
            }
        }
    }
}
