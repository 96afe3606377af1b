/*
 * Sets an output bitrate from a target file size and then composes the edited project into a video
 * file at the given path. The bitrate is derived from the editor's duration and the first clip's
 * width, and it is capped for each width range. The compose callbacks report progress, the final
 * duration, or failure to Flutter through coroutines launched on the supplied scope. The composer
 * from the latest export is kept so that release can free it.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.media.MediaMetadataRetriever
import app.videocrop.VideoEditFlutterApi
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory
import com.aliyun.svideosdk.editor.impl.AliyunVodCompose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExportControl(
    private val context: Context,
    private val editor: AliyunIEditor,
    private val scope: CoroutineScope,
) {
    private var vodCompose: AliyunVodCompose? = null

    fun export(
        flutterChannel: VideoEditFlutterApi,
        outputPath: String,
        targetSize: Long,
    ) {
        val config = editor.editorProject.config
        val audioBitRate = config.audioSampleRate * 16 * config.audioChannel
        // 计算输出视频的码率
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // first() throws NoSuchElementException when the project has no clips.
        mediaMetadataRetriever.setDataSource(editor.sourcePartManager.allClips.first().source)
        // Only the width is read. If it is missing, the value 0 falls into the lowest range.
        val videoResolution =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toLong() ?: 0L
        mediaMetadataRetriever.release()
        // 总码率
        val bitrate: Double = targetSize * 8.0 / editor.duration * 1000000
        // 视频码率
        val videoBitrate = (bitrate - audioBitRate).coerceAtLeast(0.0)
        // For example, targetSize 10,000,000 and duration 20,000,000 give 4,000,000. With 44,100 ×
        // 16 × 2 audio, that leaves 2,588,800. A width of 720 is below the 3,000,000 cap, so the
        // result is 2588.
        config.bitrate = when (videoResolution) {
            in 0L until 480L -> {
                // At or above the cap a fixed value is used. Otherwise the value is divided by
                // 1000, and toInt truncates the fraction.
                if (videoBitrate >= 1000000) 1000 else videoBitrate / 1000
            }

            in 480L until 540L -> {
                if (videoBitrate >= 2000000) 2000 else videoBitrate / 1000
            }

            in 540L until 720L -> {
                if (videoBitrate >= 2500000) 2500 else videoBitrate / 1000
            }

            in 720L until 1080L -> {
                if (videoBitrate >= 3000000) 3000 else videoBitrate / 1000
            }

            else -> {
                if (videoBitrate >= 4000000) 4000 else videoBitrate / 1000
            }
        }.toInt()
        // 保存编辑到本地
        editor.saveEffectToLocal()
        val vodCompose = AliyunComposeFactory.createAliyunVodCompose()
        vodCompose.init(context)
        vodCompose.compose(editor.editorProject.projectFile.path, outputPath, object : AliyunIComposeCallBack {
            override fun onComposeCompleted() {
                scope.launch {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(outputPath)
                    val duration =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toDouble() ?: 0.0
                    mediaMetadataRetriever.release()
                    // The metadata duration is divided by 1000 before it is sent, and unreadable
                    // metadata sends 0.
                    flutterChannel.sendExportVideoResult(duration / 1000) { }
                }
            }

            override fun onComposeError(errorCode: Int) {
                scope.launch {
                    // A null result signals failure. The error code is not passed on.
                    flutterChannel.sendExportVideoResult(null) { }
                }
            }

            override fun onComposeProgress(progress: Int) {
                scope.launch {
                    // 进度
                    flutterChannel.sendExportVideoProgress(progress.toDouble() / 100) { }
                }
            }
        })
        // Each call replaces the stored composer, so release only affects the most recent one.
        this.vodCompose = vodCompose
    }

    fun release() = vodCompose?.release()
}
