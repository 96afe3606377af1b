package de.torvatec.connected.lib.audio.services

import android.content.Context
import android.content.Intent
import com.jakewharton.rxrelay3.BehaviorRelay
import de.torvatec.connected.lib.audio.player.IAudioPlayer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import org.slf4j.LoggerFactory

/**
 * Starts the [PlayerService] for [audioPlayer] when the player is first asked for, and stops it
 * again on [stopService] or [destroy].
 */
internal class AudioPlayerServiceHandler(
    private val context: Context,
    private val audioPlayer: IAudioPlayer
) : IAudioPlayerServiceHandler {

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    private val playerRelay = BehaviorRelay.create<IAudioPlayer>()
    private var serviceStarted = false

    override val loadedPlayer: Observable<IAudioPlayer> = Observable.defer {
        startServiceIfRequired()
        playerRelay
    }

    @Synchronized
    private fun startServiceIfRequired() {
        if (!serviceStarted) {
            serviceStarted = true
            PlayerService.startService(context, audioPlayer)
            playerRelay.accept(audioPlayer)
        }
    }

    @Synchronized
    override fun destroy() {
        if (serviceStarted) {
            logger.debug("Stopping the player service")
            serviceStarted = false
            context.stopService(Intent(context, PlayerService::class.java))
        }
    }

    /**
     * Stops the player and its service right away; the returned Completable is already complete.
     */
    override fun stopService(reason: String): Completable {
        logger.info("Stopping the player service because of $reason")
        audioPlayer.requireStopped(reason)
        destroy()
        return Completable.complete()
    }
}
