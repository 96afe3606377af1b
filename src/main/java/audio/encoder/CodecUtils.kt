/*
 * Maps the encoder names used in configs to MIME types and checks whether the device has an
 * encoder for a given type by scanning the regular codec list.
 */
package audio.encoder

import android.media.MediaCodecList
import android.media.MediaFormat

object CodecUtils {
    fun mimeTypeOf(encoder: String?): String? {
        if (encoder == null) return null
        // Names are matched exactly, so any other name, such as AACLC in capitals, gives null,
        // which isEncoderSupported treats as unsupported.
        return when (encoder) {
            "pcm16bits", "wav" -> "audio/raw"
            "aacLc", "aacHe", "aacEld" -> MediaFormat.MIMETYPE_AUDIO_AAC
            "amrNb" -> MediaFormat.MIMETYPE_AUDIO_AMR_NB
            "amrWb" -> MediaFormat.MIMETYPE_AUDIO_AMR_WB
            "opus" -> MediaFormat.MIMETYPE_AUDIO_OPUS
            "flac" -> MediaFormat.MIMETYPE_AUDIO_FLAC
            else -> null
        }
    }

    fun isEncoderSupported(mimeType: String?): Boolean {
        val mimeType = mimeType ?: return false
        // Raw PCM needs no encoder; everything else is checked with MediaCodecList
        if (mimeType == "audio/raw") return true
        val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        for (info in codecList.codecInfos) {
            if (!info.isEncoder) continue
            for (type in info.supportedTypes) {
                // Codec types are compared ignoring case, so the match does not depend on how a
                // codec spells its MIME type.
                if (type.equals(mimeType, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }
}
