package de.torvatec.connected.lib.audio.source

import io.reactivex.rxjava3.core.Completable

interface IAudioSourceService {

    /**
     * Tries to switch the audio source to Bluetooth automatically.
     */
    fun switchAutomaticallyToBluetooth(): Completable
}
