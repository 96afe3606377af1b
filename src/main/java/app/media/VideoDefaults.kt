/*
 * Exposes a fixed default video quality, HD, and codec, H264_HARDWARE, for the video SDK; each
 * getter returns the same constant.
 */
package app.media

import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs

abstract class VideoDefaults {
  companion object {
    private val defaultQuality = VideoQuality.HD
    private val defaultCodec = VideoCodecs.H264_HARDWARE

    fun getDefaultQuality(): VideoQuality = defaultQuality

    fun getDefaultCodec(): VideoCodecs = defaultCodec
  }
}
