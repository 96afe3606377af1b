/*
 * Starts and stops the in-car Alexa streaming parts as one unit, gated by a feature toggle. init
 * reads the toggle, hands the car context to the communicator, initialises the directive, event
 * and volume handlers, then starts four Rx subscriptions kept in one CompositeDisposable. destroy
 * tears the same parts down in the same order. The enabled flag set by init is the only shared
 * state, so destroy does nothing unless the last init ran with the toggle on.
 */
package de.torvatec.connected.lib.setup

import android.os.Build

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator
import de.torvatec.connected.lib.alexa_in_car.car.ICarContext
import de.torvatec.connected.lib.alexa_in_car.directives.IAudioPlayerDirectiveHandler
import de.torvatec.connected.lib.alexa_in_car.events.IAvsAudioPlayerEventHandler
import de.torvatec.connected.lib.alexa_in_car.speech.IAlexaPlaybackErrorHandlerService
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import de.torvatec.connected.lib.audio.source.IAudioSourceHandler
import de.torvatec.connected.lib.audio.volume.IAudioVolumeNotificationHandler
import de.torvatec.connected.lib.util.IDynamicFeatureToggle
import de.torvatec.connected.lib.util.kotlin_extensions.observeOnMain

import org.slf4j.LoggerFactory

import io.reactivex.rxjava3.disposables.CompositeDisposable

import io.reactivex.rxjava3.disposables.Disposable

internal class AlexaStreamingFacade(
        private val alexaFeatureToggle: IDynamicFeatureToggle<Boolean>,
        private val alexaCarCommunicator: IAlexaCarCommunicator,
        private val audioPlayerDirectiveHandler: IAudioPlayerDirectiveHandler,
        private val audioPlayerServiceHandler: IAudioPlayerServiceHandler,
        private val avsAudioPlayerEventHandler: IAvsAudioPlayerEventHandler,
        private val alexaPlaybackErrorHandlerService: IAlexaPlaybackErrorHandlerService,
        private val audioVolumeNotificationHandler: IAudioVolumeNotificationHandler,
        private val eventsProvider: IUserEventsProvider,
        private val audioSourceHandler: IAudioSourceHandler) : IAlexaStreamingFacade {

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the toggle value from the latest init. destroy checks this copy, not the live toggle,
     * so a toggle change between the two calls cannot leave handlers half torn down.
     */
    private var alexaInCarEnabled: Boolean = false

    /**
     * Monitoring is meant to last the whole session. Completion and error both end it for good;
     * either one is only logged, and nothing resubscribes.
     */
    private fun subscribeToPlaybackErrorHandlerService(): Disposable {
        return alexaPlaybackErrorHandlerService.monitorPlaybackErrors().subscribe({
            logger.warn("Subscribing to playback errors completed unexpectedly")
        }, {
            logger.error("Handling playback errors failed", it)
        })
    }

    private fun subscribeToSwitchToAudioSource(): Disposable {
        // andThen subscribes to switchAudioBackAfterFinish only after switchAudioOnPlayCommands
        // completes. If the first one fails, the second never starts and the error handler below
        // runs.
        return audioSourceHandler.switchAudioOnPlayCommands()
                .andThen(audioSourceHandler.switchAudioBackAfterFinish())
                .subscribe({
                    logger.warn("Automatic audio source switching completed unexpectedly")
                }, {
                    logger.error("Automatic audio source switching failed", it)
                })
    }

    /**
     * Because this is public, callers can start a sync on their own. A subscription made that way
     * is neither tracked nor disposed by the facade, unlike the one started in init.
     */
    override fun subscribeToErrorFileSynchronization(): Disposable {
        return alexaPlaybackErrorHandlerService.downloadErrorFilesIfRequired()
                .subscribe({
                    logger.debug("Alexa Error files synchronized")
                }, {
                    logger.warn("Error synchronizing Alexa Error files", it)
                })
    }

    /**
     * Blocks the calling thread until loadedPlayer emits its first player. If that stream
     * completes without an item, blockingFirst throws instead.
     */
    override val audioPlayer: IAudioPlayer
        get() = audioPlayerServiceHandler.loadedPlayer.blockingFirst()

    override fun destroy() {
        if (alexaInCarEnabled) {
            logger.debug("Alexa connection terminated so unsubscribing from Alexa")
            alexaCarCommunicator.mopUp()
            audioPlayerServiceHandler.destroy()
            audioPlayerDirectiveHandler.deinit()
            avsAudioPlayerEventHandler.deinit()
            audioVolumeNotificationHandler.deinit()
            // clear disposes the subscriptions but leaves the container usable, so a later init
            // can add new ones.
            disposables.clear()
        }
    }

    override fun init(carContext: ICarContext) {
        // The toggle is read only here, so a later change takes effect at the next init.
        alexaInCarEnabled = alexaFeatureToggle.currentValue

        if (alexaInCarEnabled) {
            alexaCarCommunicator.highFive(carContext)
            audioPlayerDirectiveHandler.init()
            avsAudioPlayerEventHandler.init()
            audioVolumeNotificationHandler.init()

            disposables.addAll(
                    subscribeToErrorFileSynchronization(),
                    subscribeToPlaybackErrorHandlerService(),
                    subscribeToUserLogout(),
                    subscribeToSwitchToAudioSource()
            )

            logger.debug("Alexa connection started (library " + AlexaSetup.versionName
                    + "@861c219 in PID " + android.os.Process.myPid() + " on Android "
                    + Build.VERSION.RELEASE + ") using "
                    + carContext)
        } else {
            logger.info("Alexa is disabled")
        }
    }

    private fun subscribeToUserLogout(): Disposable {
        return eventsProvider.userLoggedOut()
                .observeOnMain()
                .flatMapCompletable {
                    audioPlayerServiceHandler.stopService("user logout")
                    alexaCarCommunicator.clearUserAuthentication()
                }
                .subscribe({
                    logger.info("Clearing Alexa BON token because user logged out")
                }, {
                    logger.error("Handling user logout of Alexa failed", it)
                })
    }
}
