/*
 * Contract for the streaming facade: init with a car context, destroy to tear down, and access to
 * the player and error-file sync.
 */
package de.torvatec.connected.lib.setup

import de.torvatec.connected.lib.alexa_in_car.car.ICarContext
import de.torvatec.connected.lib.audio.player.IAudioPlayer

import io.reactivex.rxjava3.disposables.Disposable

interface IAlexaStreamingFacade {
    fun subscribeToErrorFileSynchronization(): Disposable
    fun init(carContext: ICarContext)
    fun destroy()
    val audioPlayer: IAudioPlayer
}
