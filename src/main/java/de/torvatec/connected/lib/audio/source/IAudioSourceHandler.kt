/*
 * Contract for two Completables that switch the audio source in response to player events.
 */
package de.torvatec.connected.lib.audio.source

import io.reactivex.rxjava3.core.Completable

internal interface IAudioSourceHandler {

    fun switchAudioBackAfterFinish(): Completable

    fun switchAudioOnPlayCommands(): Completable
}
