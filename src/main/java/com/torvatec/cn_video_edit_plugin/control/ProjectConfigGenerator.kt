/*
 * Reads a media file's size and length with a native parser, then builds an editor project
 * configuration string for one clip covering the whole file. A flag rejects overlapping calls, and
 * the parser is released before the result is checked. Only when both sizes are non-zero does it
 * set output parameters and generate the configuration.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator
import com.aliyun.svideosdk.transcode.NativeParser
import app.media.VideoDefaults

class ProjectConfigGenerator(private val context: Context) {

    /**
     * Cleared once the parser is released, so a later call on the same instance parses again.
     */
    private var parsing = false

    /**
     * Returns null if a call is already running, or if either size is missing, zero or not
     * numeric.
     */
    fun generateProjectConfig(path: String): String? {
        if (parsing) return null
        parsing = true
        var width: Int
        var height = 0
        var duration: Long
        val parser = NativeParser()
        parser.init(path)
        try {
            width = parser.getValue(6).toInt()
            try {
                // If height fails to parse, it stays 0 and the method returns null; if only the
                // duration fails, the clip is built with duration 0.
                height = parser.getValue(7).toInt()
                // Integer division truncates, so 12345 becomes 12.
                duration = parser.getValue(3).toLong() / 1000
            } catch (e: NumberFormatException) {
                duration = 0
            }
        } catch (e: NumberFormatException) {
            width = 0
            height = 0
            duration = 0
        } finally {
            parser.release()
            parser.dispose()
            parsing = false
        }
        if (width == 0 || height == 0) return null
        val importInstance = AliyunImportCreator.getImportInstance(context)
        val builder = AliyunVideoParam.Builder()
            .gop(250)
            .frameRate(25)
            .videoQuality(VideoDefaults.getDefaultQuality())
            .videoCodec(VideoDefaults.getDefaultCodec())
            .scaleMode(VideoDisplayMode.SCALE)
            .outputWidth(width)
            .outputHeight(height)
        importInstance.addMediaClip(
            AliyunVideoClip.Builder()
                .source(path)
                .startTime(0)
                .endTime(duration)
                .duration(duration)
                .build()
        )
        importInstance.setVideoParam(builder.build())
        val config = importInstance.generateProjectConfigure()
        // Released only after the configuration string has been generated.
        importInstance.release()
        return config
    }
}
