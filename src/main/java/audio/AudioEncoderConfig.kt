/*
 * Immutable set of audio encoding and device settings, with the raw bit depth clamped when the
 * object is built.
 */
package audio

import android.media.AudioDeviceInfo
import kotlin.math.max
import kotlin.math.min

/**
 * rawBitDepth is a plain parameter, not a property, so only the clamped bitDepth is kept: 0
 * becomes 1 and 4 becomes 2.
 */
class AudioEncoderConfig(
    val name: String?,
    val encoder: String,
    val sampleRate: Int,
    val channelCount: Int,
    rawBitDepth: Int,
    val device: AudioDeviceInfo?,
    val isLowLatency: Boolean,
    val isExclusive: Boolean,
    val isOffloaded: Boolean,
    val isHardwareAccelerated: Boolean,
    val isEchoCancel: Boolean,
    val isNoiseSuppression: Boolean,
    val bufferSize: Int,
    val isStereo: Boolean,
    val bitRate: Int
) {

    // Clamped to the range 1..2
    val bitDepth = min(2, max(1, rawBitDepth))
}
