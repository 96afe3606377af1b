/*
 * Turns settings change callbacks into a stream of music volume as current divided by maximum. The
 * BehaviorRelay is seeded at construction, so new subscribers receive the latest value at once.
 * onChange re-reads the raw level and emits only when it differs from the last one.
 */
package de.torvatec.connected.lib.audio.volume

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import com.jakewharton.rxrelay3.BehaviorRelay
import org.slf4j.LoggerFactory
import io.reactivex.rxjava3.core.Observable

internal class AudioVolumeContentObserver(
    handler: Handler,
    private val audioManager: AudioManager,
    private val streamType: Int
) : ContentObserver(handler) {

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    private val audioVolumeRelay = BehaviorRelay.create<Float>()
    val audioVolume: Observable<Float> = audioVolumeRelay
    private var lastAudioVolume = audioManager.getStreamVolume(streamType)

    init {
        updateAudioVolume(lastAudioVolume)
    }

    private fun updateAudioVolume(currentAudioVolume: Int) {
        val maxAudioVolume = audioManager.getStreamMaxVolume(streamType)
        logger.trace("Updating Audio Volume: Current: $currentAudioVolume, Max: $maxAudioVolume")
        // Example: level 7 with a maximum of 15 emits 7/15, about 0.467.
        audioVolumeRelay.accept(currentAudioVolume.toFloat() / maxAudioVolume.toFloat())
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val currentAudioVolume = audioManager.getStreamVolume(streamType)

        // Any system setting change triggers onChange, so an unchanged level is filtered out here
        // to avoid repeated emissions.
        if (lastAudioVolume != currentAudioVolume) {
            lastAudioVolume = currentAudioVolume
            updateAudioVolume(currentAudioVolume)
        }
    }
}
