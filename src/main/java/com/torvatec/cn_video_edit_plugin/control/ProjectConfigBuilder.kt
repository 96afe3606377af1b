package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator
import com.aliyun.svideosdk.transcode.NativeParser
import display.VideoDefaults

/**
 * Builds the project-configuration string for a single source clip through an
 * [com.aliyun.svideosdk.importer.AliyunIImport] instance.
 */
class ProjectConfigBuilder(private val context: Context) {

    // Set while a call parses; cleared once the parser is released
    private var parsing = false

    /**
     * Builds and returns the project-configuration string for [path], or `null` if
     * the clip's dimensions cannot be read.
     *
     * @param path The file path of the source video clip.
     * @return The configuration string, or `null` if no configuration is built.
     */
    fun buildProjectConfig(path: String): String? {
        // The flag is cleared once the parser is released, so a later call on the same instance
        // builds again.
        var config: String? = null
        if (parsing) return null
        parsing = true

        val parser = NativeParser().apply { init(path) }

        var width = 0
        var height = 0

        var duration = 0L
        try {
            // Values are read in order, so a parse failure on height keeps width but leaves height
            // 0, which ends the call below. A failure on duration keeps both sizes and builds with
            // duration 0.
            width = parser.getValue(6).toInt()
            height = parser.getValue(7).toInt()
            // The parsed value is divided by 1000, e.g. 12000000 becomes 12000.
            duration = parser.getValue(3).toLong() / 1000
        } catch (e: NumberFormatException) {
            // Keep what was read so far; an unreadable duration stays 0
        } finally {
            // This runs in finally, so the parser is freed even when a value fails to parse or
            // another exception propagates.
            parser.release()
            parser.dispose()
            parsing = false
        }

        if (width == 0 || height == 0) return null

        val editor = AliyunImportCreator.getImportInstance(context)

        val param = AliyunVideoParam.Builder()
            .gop(250)
            .frameRate(25)
            .videoQuality(VideoDefaults.quality)
            .videoCodec(VideoDefaults.codec)
            .scaleMode(VideoDisplayMode.SCALE)
            .outputWidth(width)
            .outputHeight(height)
            .build()

        val clip = AliyunVideoClip.Builder()
            .source(path)
            .startTime(0)
            .endTime(duration)
            .duration(duration)
            .build()

        editor.addMediaClip(clip)
        editor.setVideoParam(param)
        // The clip and the video parameters must be added before the configuration is generated.
        // The string is kept after the editor is released.
        config = editor.generateProjectConfigure()

        editor.release()

        return config
    }
}
