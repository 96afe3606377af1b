package de.torvatec.connected.lib.audio.services

import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
import de.torvatec.connected.lib.audio.models.PlayerStateTrigger
import de.torvatec.connected.lib.audio.player.IAudioPlayer

/**
 * The player the notification controls: its play, pause and stop buttons go to the audio player,
 * everything else to the ExoPlayer.
 */
internal class NotificationControlDispatcher(
    private val audioPlayer: IAudioPlayer,
    player: Player
) : ForwardingPlayer(player) {

    override fun play() = audioPlayer.play(PlayerStateTrigger.Notification)

    override fun pause() = audioPlayer.pause(PlayerStateTrigger.Notification)

    override fun stop() = audioPlayer.stop(PlayerStateTrigger.Notification)
}
