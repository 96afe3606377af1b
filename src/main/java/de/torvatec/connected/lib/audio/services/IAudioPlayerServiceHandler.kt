package de.torvatec.connected.lib.audio.services

import de.torvatec.connected.lib.audio.player.IAudioPlayer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Keeps the [PlayerService] running for the audio player and hands the player out once the
 * service was started for it.
 */
interface IAudioPlayerServiceHandler {
    val loadedPlayer: Observable<IAudioPlayer>
    fun destroy()
    fun stopService(reason: String): Completable
}
