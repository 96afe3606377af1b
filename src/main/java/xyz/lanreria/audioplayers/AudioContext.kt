/*
 * Holds one player's audio settings as a value type: speakerphone, stay-awake, content type, usage
 * type, audio focus and audio mode. Only the content and usage types reach the platform here,
 * built into AudioAttributes and applied to a MediaPlayer. The other fields are only compared,
 * hashed and printed in this class.
 */
package xyz.lanreria.audioplayers

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import java.util.Objects

data class AudioContext(
    val speakerphoneOn: Boolean,
    val stayAwake: Boolean,
    val contentType: Int,
    val usageType: Int,
    val audioFocus: Int,
    val audioMode: Int
) {

    /**
     * The no-argument form gives the defaults: speakerphone off, stay-awake off, music content,
     * media usage, full focus gain and normal mode.
     */
    constructor() : this(
        false,
        false,
        AudioAttributes.CONTENT_TYPE_MUSIC,
        AudioAttributes.USAGE_MEDIA,
        AudioManager.AUDIOFOCUS_GAIN,
        AudioManager.MODE_NORMAL
    )

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun toAudioAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(usageType)
        .setContentType(contentType)
        .build()

    /**
     * MediaPlayer.setAudioAttributes needs API 21, the same level that toAudioAttributes targets.
     */
    fun applyTo(player: MediaPlayer) {
        player.setAudioAttributes(toAudioAttributes())
    }

    /**
     * Compares all six fields, and hashCode hashes the same six, so equal contexts always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is AudioContext &&
            speakerphoneOn == other.speakerphoneOn &&
            stayAwake == other.stayAwake &&
            contentType == other.contentType &&
            usageType == other.usageType &&
            audioFocus == other.audioFocus &&
            audioMode == other.audioMode
    }

    override fun hashCode(): Int {
        return Objects.hash(speakerphoneOn, stayAwake, contentType, usageType, audioFocus, audioMode)
    }

    override fun toString(): String {
        return "AudioContextAndroid(isSpeakerphoneOn=$speakerphoneOn, " +
            "stayAwake=$stayAwake, contentType=$contentType, usageType=$usageType, " +
            "audioFocus=$audioFocus, audioMode=$audioMode)"
    }
}
