/*
 * Supplies fixed video encoding defaults, hardware H.264 codec and HD quality, as companion values
 * needing no instance.
 */
package display

import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs

abstract class VideoDefaults protected constructor() {
    companion object {
        val codec: VideoCodecs = VideoCodecs.H264_HARDWARE
        val quality: VideoQuality = VideoQuality.HD
    }
}
