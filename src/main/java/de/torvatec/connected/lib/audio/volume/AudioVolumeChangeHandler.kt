/*
 * Publishes music stream volume as a fraction through an AudioVolumeContentObserver watching
 * system settings. init registers the observer and deinit unregisters it. Reading audioVolume
 * before init creates the observer and yields the value captured at that moment, which changes
 * only once init has registered it.
 */
package de.torvatec.connected.lib.audio.volume

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import io.reactivex.rxjava3.core.Observable

internal class AudioVolumeChangeHandler(
    private val context: Context
) : IAudioVolumeChangeHandler {

    /**
     * Uses a main-looper Handler, so onChange runs on the main thread. The same cached instance is
     * both registered and unregistered.
     */
    private val audioVolumeContentObserver by lazy {
        AudioVolumeContentObserver(Handler(Looper.getMainLooper()), context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, AudioManager.STREAM_MUSIC)
    }

    private fun registerAudioVolumeObserver() {
        // Passing true for descendants also reports changes to URIs below the settings table.
        context.contentResolver
            .registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                audioVolumeContentObserver
            )
    }

    private fun unregisterAudioVolumeObserver() {
        context.contentResolver.unregisterContentObserver(audioVolumeContentObserver)
    }

    override fun init() {
        registerAudioVolumeObserver()
    }

    override fun deinit() {
        unregisterAudioVolumeObserver()
    }

    override val audioVolume: Observable<Float>
        get() = audioVolumeContentObserver.audioVolume
}
