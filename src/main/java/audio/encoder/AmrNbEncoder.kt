/*
 * Holds AMR narrowband encoder settings. The format is fixed to 8 kHz mono, the requested bitrate
 * is mapped through nearestBitrate to one of the supported rates, and only file paths can serve as
 * sources.
 */
package audio.encoder

import android.media.MediaFormat
import audio.AudioEncoderConfig
import audio.source.AudioSource
import audio.source.FileAudioSource

class AmrNbEncoder : BaseAudioEncoder() {
    private val mimeType: String = "audio/3gpp"
    var enabled: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    /**
     * These are the eight AMR-NB codec rates in bits per second, used as the choices passed to
     * nearestBitrate.
     */
    val bitrates: IntArray = intArrayOf(
        4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200)

    override fun createSource(path: String?): AudioSource {
        if (path == null) {
            // Unlike the AAC encoder, this encoder throws on every null path because it offers no
            // stream source.
            throw IllegalArgumentException("Path not provided. Stream is not supported.")
        }
        return FileAudioSource(path, 2)
    }
    override fun createMediaFormat(config: AudioEncoderConfig): MediaFormat {
        val format = MediaFormat()
        format.setString(MediaFormat.KEY_MIME, getMimeType())
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000)
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1)
        format.setInteger(MediaFormat.KEY_BIT_RATE, nearestBitrate(bitrates, config.getBitRate()))
        return format
    }

    override fun getMimeType(): String {
        return mimeType
    }

    override fun isEnabled(): Boolean {
        return enabled
    }
}
