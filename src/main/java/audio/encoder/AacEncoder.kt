/*
 * Holds AAC encoder settings for the base encoder. It builds the codec MediaFormat from the config
 * and keeps sampleRate, channelCount and aacProfile in step with that format and with the format
 * change callbacks. createSource later reads those three fields: a null path gives a stream source
 * only for the AAC-LC profile, and any path gives a file source.
 */
package audio.encoder

import android.media.MediaCodecInfo
import android.media.MediaFormat
import audio.AudioEncoderConfig
import audio.source.AudioSource
import audio.source.FileAudioSource
import audio.source.StreamAudioSource

class AacEncoder : BaseAudioEncoder() {
    private val mimeType: String = "audio/mp4a-latm"
    var enabled: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    var sampleRate: Int = 44100
        get() = field
        set(value) {
            field = value
        }
    var channelCount: Int = 2
        get() = field
        set(value) {
            field = value
        }
    var aacProfile: Int = MediaCodecInfo.CodecProfileLevel.AACObjectLC
        get() = field
        set(value) {
            field = value
        }

    /**
     * Keeps channelCount current so that a later stream source is built with the channel count the
     * codec reported.
     */
    public override fun onChannelCountChanged(format: MediaFormat, chnCount: Int) {
        super.onChannelCountChanged(format, chnCount)
        channelCount = chnCount
    }

    public override fun onSampleRateChanged(format: MediaFormat, srate: Int) {
        super.onSampleRateChanged(format, srate)
        sampleRate = srate
    }

    override fun createSource(path: String?): AudioSource {
        if (path == null) {
            // Stream input is tied to AAC-LC. For example, a config with encoder aacHe sets
            // aacProfile to AACObjectHE, and a later createSource(null) then throws.
            if (aacProfile == MediaCodecInfo.CodecProfileLevel.AACObjectLC) {
                return StreamAudioSource(sampleRate, channelCount, aacProfile)
            }
            // Not supported
            throw IllegalArgumentException("Stream is not supported.")
        }
        return FileAudioSource(path, 0)
    }

    override fun createMediaFormat(config: AudioEncoderConfig): MediaFormat {
        val format = MediaFormat()
        format.setString(MediaFormat.KEY_MIME, getMimeType())
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.getSampleRate())
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.getChannelCount())
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.getBitRate())

        // Maps the encoder name onto the AAC profile key; aacLc, aacEld and aacHe are the only
        // names handled.
        when (config.getEncoder()) {
            "aacLc" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            "aacEld" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD)
            "aacHe" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE)
        }
        // Reads the values back from the format so the fields match what the codec will be
        // configured with.
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        aacProfile = format.getInteger(MediaFormat.KEY_AAC_PROFILE)
        return format
    }

    override fun getMimeType(): String {
        return mimeType
    }

    override fun isEnabled(): Boolean {
        return enabled
    }
}
