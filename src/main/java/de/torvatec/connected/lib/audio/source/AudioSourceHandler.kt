/*
 * Connects player events to the car communicator. Both methods follow
 * playerServiceHandler.loadedPlayer and, through switchMapCompletable, drop the inner subscription
 * for a player as soon as another is loaded. Nothing runs until the returned Completable is
 * subscribed.
 */
package de.torvatec.connected.lib.audio.source

import de.torvatec.connected.lib.alexa_in_car.car.IAlexaCarCommunicator
import de.torvatec.connected.lib.audio.models.PlaybackActionType
import de.torvatec.connected.lib.audio.models.PlayerState
import de.torvatec.connected.lib.audio.services.IAudioPlayerServiceHandler
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable

internal class AudioSourceHandler(
    private val alexaCarCommunicator: IAlexaCarCommunicator,
    private val playerServiceHandler: IAudioPlayerServiceHandler
) : IAudioSourceHandler {

    override fun switchAudioBackAfterFinish(): Completable = playerServiceHandler.loadedPlayer.switchMapCompletable {
        it.stateWithTriggerObservable.switchMapCompletable { stateWithTrigger ->
            when (stateWithTrigger.playerState) {
                // The report for FINISHED waits 15 seconds before subscribing, and a newer state
                // cancels it. For example, FINISHED followed by PLAYING 5 seconds later sends no
                // report.
                PlayerState.FINISHED -> alexaCarCommunicator.reportStreamingFinished().delaySubscription(15L, TimeUnit.SECONDS)
                PlayerState.STOPPED -> alexaCarCommunicator.reportStreamingFinished()
                else -> Completable.complete()
            }
        }
    }

    /**
     * flatMapCompletable starts a separate switch for each PLAY command and never cancels an
     * earlier one still running.
     */
    override fun switchAudioOnPlayCommands(): Completable = playerServiceHandler.loadedPlayer.switchMapCompletable {
        it.commandsObservable
            .filter { command -> command.playbackActionType == PlaybackActionType.PLAY }
            .flatMapCompletable { alexaCarCommunicator.switchAutomaticallyToBluetooth() }
    }
}
