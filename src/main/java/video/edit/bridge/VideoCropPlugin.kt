/*
 * Runs video crop and split jobs for Flutter. Host calls arrive through VideoCropHostApi, which is
 * registered at construction, and progress, completion, error and cancel events go back through
 * VideoCropFlutterApi. Each job is built in startCrop, which first starts filter asset extraction
 * in the background, then configures and starts a new SDK crop instance that is disposed on a
 * worker thread once it ends. splitVideo chains two such jobs, starting the second only after the
 * first succeeds, and reports one combined result.
 */
package video.edit.bridge

import android.content.res.AssetManager
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import app.videocrop.VideoCropFlutterApi
import app.videocrop.VideoCropHostApi
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.crop.AliyunICrop
import com.aliyun.svideosdk.crop.CropCallback
import com.aliyun.svideosdk.crop.CropParam
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator
import com.torvatec.video_edit.CropVideoParameters
import com.torvatec.video_edit.SplitVideoParameters
import display.VideoDefaults
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class VideoCropPlugin(private val flutterBinding: FlutterPlugin.FlutterPluginBinding) : VideoCropHostApi {
    /**
     * Outgoing channel for crop events; every call passes an empty reply callback, so replies from
     * the Flutter side are ignored.
     */
    private var channelApi = VideoCropFlutterApi(flutterBinding.binaryMessenger)

    /**
     * Holds the most recently started crop instance; each startCrop overwrites it, so disposeCrop
     * can only reach the latest job.
     */
    private var crop: AliyunICrop? = null

    init {
        VideoCropHostApi.setUp(flutterBinding.binaryMessenger, this)
    }

    override fun loadVideo(path: String) {
    }

    override fun cropVideo(parameters: CropVideoParameters) {
        startCrop(parameters)
    }

    /**
     * Probes the input with MediaMetadataRetriever, then cuts it at parameters.time into two files
     * at full frame size. For example, time 4.0 on a 10.0 second video writes 0 to 4.0 into the
     * first output and 4.0 to 10.0 into the second.
     */
    override fun splitVideo(parameters: SplitVideoParameters) {
        val mediaMetadata = MediaMetadataRetriever()
        mediaMetadata.setDataSource(parameters.inputVideoPath)
        // Missing width or height metadata becomes 0, which is then used as the output size and
        // crop rectangle.
        var videoWidth = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toLong() ?: 0
        var videoHeight = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toLong() ?: 0
        // Duration metadata is in milliseconds, so "12500" becomes 12.5 seconds, matching the
        // seconds used by CropVideoParameters.
        val videoDuration = (mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toDouble() ?: 0.0) / 1000.0
        mediaMetadata.release()

        // A rectangle at 0,0 with the video's own width and height keeps the whole picture, so
        // only the time range changes. The second crop starts inside this callback, so the two
        // jobs run one after the other.
        startCrop(CropVideoParameters(parameters.inputVideoPath, parameters.outputFirstVideoPath, 0.0, parameters.time, 0.0, 0.0, videoWidth, videoHeight)
        ) { res ->
            if (res) {
                startCrop(CropVideoParameters(parameters.inputVideoPath, parameters.outputSecondVideoPath, parameters.time, videoDuration, 0.0, 0.0, videoWidth, videoHeight)
                ) { res ->
                    if (res) {
                        // Reached only when both halves succeeded; a failure in either half
                        // reports false exactly once.
                        channelApi.onSplitVideoResult(true) { }
                    } else {
                        channelApi.onSplitVideoResult(false) { }
                    }
                }
            } else
                channelApi.onSplitVideoResult(false) { }
        }
    }

    override fun disposeCrop() {
        // Disposal runs on a new thread instead of the calling thread.
        Thread {
            crop?.dispose()
        }.start()
    }

    /**
     * Copies the current zip entry into the file in 1024-byte chunks until read reports the end of
     * the entry, and closes the output file afterwards.
     */
    private fun writeEntry(istr: ZipInputStream, fileName: String) {
        val bytesIn = ByteArray(1024)
        FileOutputStream(fileName).use { dest ->
            var read: Int
            while ((istr.read(bytesIn).also { read = it }) > 0) {
                dest.write(bytesIn, 0, read)
            }
        }
    }

    private fun ensureFilterAssets() {
        // Without an external files directory, no extraction is attempted and cropping goes on.
        val filterDir = flutterBinding.applicationContext.getExternalFilesDir("cn_video_filter") ?: return
        val files = filterDir.listFiles()
        // 滤镜目录中文件数不为 28 时，重新解压滤镜资源。
        if (files == null || files.size != 28) {
            // Extraction runs on its own thread and startCrop does not wait for it, so a crop may
            // start before the files are written.
            Thread {
                val assetManager: AssetManager = flutterBinding.applicationContext.assets

                assetManager.open("cn_video_filter.zip").use { open ->
                    ZipInputStream(open).use {
                        var entry: ZipEntry? = it.getNextEntry()
                        while (entry != null) {
                            val fileName = entry.name
                            // Entries whose names contain MACOSX are skipped without being
                            // written.
                            if (fileName.contains("MACOSX")) {
                                entry = it.getNextEntry()
                                continue
                            }
                            // Entry names are appended unchanged to the filter directory path, so
                            // nested names keep their subfolders.
                            val srcFileFullName = filterDir.absolutePath + File.separator + fileName
                            if (!entry.isDirectory) {
                                writeEntry(it, srcFileFullName)
                            } else {
                                // Directory entries only create folders, while file entries are
                                // written through writeEntry.
                                File(srcFileFullName).mkdirs()
                            }
                            // Closing the entry moves the stream past any unread data before the
                            // next entry is fetched.
                            it.closeEntry()
                            entry = it.getNextEntry()
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Builds one crop job from the parameters. The optional callback receives true on completion
     * and false on error or cancel, in addition to the channel events.
     */
    private fun startCrop(parameters: CropVideoParameters, callback: ((Boolean) -> Unit)? = null) {
        ensureFilterAssets()
        // 初始化裁剪项目对象。
        val cropParam = CropParam()
        // 设置输出路径。
        cropParam.outputPath = parameters.outputVideoPath
        // 设置输入源。
        cropParam.inputPath = parameters.inputVideoPath
        // 设置输出画面宽度和高度。
        cropParam.outputWidth = parameters.rectWidth.toInt()
        // The output size equals the crop rectangle size, so no scaling to a different resolution
        // is requested here.
        cropParam.outputHeight = parameters.rectHeight.toInt()
        // 设置画面裁剪区域。
        cropParam.cropRect = Rect(parameters.rectX.toInt(), parameters.rectY.toInt(), parameters.rectX.toInt() + cropParam.outputWidth, parameters.rectY.toInt() + cropParam.outputHeight)
        // 设置裁剪开始时间。
        cropParam.setStartTime((parameters.startTime * 1000).toLong(), TimeUnit.MILLISECONDS)
        // 设置裁剪结束时间。
        cropParam.setEndTime((parameters.endTime * 1000).toLong(), TimeUnit.MILLISECONDS)
        // 设置缩放模式。
        cropParam.setScaleMode(VideoDisplayMode.SCALE)
        // 设置输出帧率。
        cropParam.setFrameRate(25)
        // 设置输出关键帧间隔。
        cropParam.setGop(250)
        // 设置输出视频质量。
        cropParam.setQuality(VideoDefaults.quality)
        // 设置输出视频编码器类型。
        cropParam.setVideoCodec(VideoDefaults.codec)
        // 设置输出视频质量模式。
        cropParam.setCrf(0)

        // 创建裁剪实例。
        val cropInstance = AliyunCropCreator.createCropInstance(flutterBinding.applicationContext)


        // 设置裁剪参数。
        cropInstance.setCropParam(cropParam)

        // 设置是否使用硬件编码。
        cropInstance.setUseHW(true)


        // Each terminal callback (complete, error or cancel) notifies Flutter and the optional
        // callback, then disposes the instance on a separate thread.
        cropInstance.setCropCallback(object : CropCallback {
            override fun onComplete(time: Long) {
                // Progress 100 is sent before the completion event, whatever value onProgress
                // reported last.
                channelApi.onCropProgress(100.0) { }
                channelApi.onCropComplete { }
                callback?.invoke(true)
                Thread {
                    cropInstance.dispose()
                }.start()
            }

            override fun onProgress(progress: Int) {
                // The SDK's integer progress is forwarded as a Double.
                channelApi.onCropProgress(progress.toDouble()) { }
            }

            override fun onError(code: Int) {
                // The SDK error code is widened to Long for the channel.
                channelApi.onCropError(code.toLong()) { }
                callback?.invoke(false)
                Thread {
                    cropInstance.dispose()
                }.start()
            }

            override fun onCancelComplete() {
                channelApi.onCropCancel { }
                callback?.invoke(false)
                Thread {
                    cropInstance.dispose()
                }.start()
            }
        })
        // 开始裁剪。
        cropInstance.startCrop()
        // Stored after startCrop is called. disposeCrop disposes this field, while the callbacks
        // dispose the local reference.
        crop = cropInstance
    }
}
