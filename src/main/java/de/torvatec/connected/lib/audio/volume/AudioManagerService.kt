/*
 * Wraps the system AudioManager, which may be null, for two jobs: mapping its audio mode onto
 * IAudioManagerService.AudioMode, and raising the music stream to its maximum volume. Both methods
 * tolerate a missing AudioManager. getAudioMode then yields UNKNOWN, and adjustMusicVolume returns
 * false.
 */
package de.torvatec.connected.lib.audio.volume

import android.content.Context
import android.media.AudioManager
import org.slf4j.LoggerFactory

internal class AudioManagerService(context: Context) : IAudioManagerService {

    private val logger = LoggerFactory.getLogger("AlexaInCar")

    /**
     * Evaluated on first use and then cached, including a null result, so the service is looked up
     * once per instance.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }

    override fun getAudioMode(): IAudioManagerService.AudioMode =
        when (val mode = audioManager?.mode) {
            AudioManager.MODE_NORMAL -> {
                IAudioManagerService.AudioMode.NORMAL
            }
            AudioManager.MODE_IN_CALL -> {
                IAudioManagerService.AudioMode.IN_PHONE_CALL
            }
            AudioManager.MODE_IN_COMMUNICATION -> {
                IAudioManagerService.AudioMode.IN_VOIP_CALL
            }
            AudioManager.MODE_RINGTONE -> {
                IAudioManagerService.AudioMode.PLAYING_RINGTONE
            }
            else -> {
                // A null AudioManager also reaches this branch and logs the mode as null.
                logger.warn("Unknown audio mode: $mode")
                IAudioManagerService.AudioMode.UNKNOWN
            }
        }

    override fun adjustMusicVolume(): Boolean {
        // Copied to a local so the null check above smart-casts for the rest of the method, which
        // a delegated property does not allow.
        val localAudioManager = audioManager
        if (localAudioManager == null) {
            logger.error("No audio manager")
            return false
        }

        try {
            val maxVolume = localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // A level at or above the maximum counts as success without checking whether the
            // volume is fixed.
            if (currentVolume >= maxVolume) {
                logger.debug("The current volume $currentVolume was already at the max level $maxVolume")
                return true
            }

            if (localAudioManager.isVolumeFixed) {
                logger.warn("Volume is fixed and cannot be changed from volume $currentVolume to $maxVolume")
                return false
            }
            logger.info("Adjusting volume from $currentVolume to $maxVolume")
            // Flags of 0 set the volume without showing the system volume UI or playing a sound.
            localAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)

            // Reads the level back because setStreamVolume can return without reaching it. For
            // example, max 15 read back as 10 returns false.
            val newVolume = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (newVolume != maxVolume) {
                logger.warn("Could not adjust volume to $maxVolume, ended at $newVolume")
                return false
            }
            return true
        } catch (exception: Exception) {
            logger.error("Could not adjust music volume", exception)
            return false
        }
    }
}
