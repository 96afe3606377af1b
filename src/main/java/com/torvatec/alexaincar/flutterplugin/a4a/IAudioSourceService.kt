package com.torvatec.alexaincar.flutterplugin.a4a

import io.reactivex.rxjava3.core.Completable

/**
 * Controls which output the audio goes to.
 */
interface IAudioSourceService {
    /**
     * A completable which switches audio output to bluetooth if bluetooth devices are available.
     */
    fun switchAutomaticallyToBluetooth(): Completable
}
