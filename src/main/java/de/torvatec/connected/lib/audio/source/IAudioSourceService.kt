package de.torvatec.connected.lib.audio.source

import uu.Completable

interface IAudioSourceService {

    /**
     * Tries to switch the audio source to Bluetooth automatically.
     */
    fun switchAutomaticallyToBluetooth(): Completable
}
