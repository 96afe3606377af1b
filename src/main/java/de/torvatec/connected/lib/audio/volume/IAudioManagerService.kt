/*
 * Reports the current audio mode and attempts a music volume adjustment, returning whether it
 * succeeded.
 */
package de.torvatec.connected.lib.audio.volume

interface IAudioManagerService {
    enum class AudioMode {
        NORMAL,
        IN_PHONE_CALL,
        IN_VOIP_CALL,
        PLAYING_RINGTONE,
        UNKNOWN
    }

    fun getAudioMode(): AudioMode

    fun adjustMusicVolume(): Boolean
}
