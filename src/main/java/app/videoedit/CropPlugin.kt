/*
 * Bridges Flutter crop requests to the Aliyun short-video crop SDK and reports results back
 * through CropFlutterApi. Each CropRequest becomes a CropParam that drives a new hardware crop
 * instance, and the SDK callbacks relay progress, errors, completion and cancellation to Dart.
 * extractVideoInfo reads the source size and duration, then runs two crops in sequence, from the
 * start to the split time and from the split time to the end, and sends one split result. Before
 * any crop, ensureFilterFiles may unpack the bundled filter zip on a background thread. The
 * instance started last is kept in cropper so that disposeAsync can release it.
 */
package app.videoedit

import android.graphics.Rect
import android.media.MediaMetadataRetriever
import videoedit.bridge.CropFlutterApi
import videoedit.bridge.CropHostApi
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.crop.AliyunICrop
import com.aliyun.svideosdk.crop.CropCallback
import com.aliyun.svideosdk.crop.CropParam
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator
import com.torvatec.video_edit.CropRequest
import com.torvatec.video_edit.MediaSource2
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import app.media.VideoDefaults

class CropPlugin(private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : CropHostApi {

    private val cropFlutterApi = CropFlutterApi(flutterPluginBinding.binaryMessenger)

    init {
        // The handler is registered during construction, so host calls can arrive as soon as the
        // object exists.
        CropHostApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    /**
     * Reassigned on every startCrop, so disposeAsync reaches only the instance started last.
     */
    private var cropper: AliyunICrop? = null

    override fun onFilterPath(path: String) {}

    override fun cropVideo(parameters: CropRequest) {
        // With no callback, a plain crop reports only through the CropFlutterApi events and never
        // sends a split result.
        startCrop(parameters)
    }

    @Throws(IOException::class)
    override fun extractVideoInfo(parameters: MediaSource2) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(parameters.videoPath)

        // Get video width & height
        val videoWidthStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val videoHeightStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        // A missing width or height becomes 0. Non-numeric text would make toLong throw.
        val outputWidth = videoWidthStr?.toLong() ?: 0L
        val outputHeight = videoHeightStr?.toLong() ?: 0L

        // Get video duration (in seconds)
        val durationMsStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // Metadata gives milliseconds, for example "12500" becomes 12.5 s. With no duration, the
        // second part ends at 0.0.
        val durationSeconds = (durationMsStr?.toDouble() ?: 0.0) / 1000.0

        // The retriever is released before either crop starts; the crops take the path from
        // CropRequest instead.
        retriever.release()


        // First part: from the start up to the split time
        startCrop(
            CropRequest(
                inputPath = parameters.videoPath,
                outputPath = parameters.firstOutputPath,
                startTime = 0.0,
                endTime = parameters.splitTime,
                cropX = 0.0,
                cropY = 0.0,
                outputWidth = outputWidth,
                outputHeight = outputHeight,

            )
        ) { success ->
            if (success) {
                // Second part: from the split time to the end
                startCrop(
                    CropRequest(
                        inputPath = parameters.videoPath,
                        outputPath = parameters.secondOutputPath,
                        startTime = parameters.splitTime,
                        endTime = durationSeconds,
                        cropX = 0.0,
                        cropY = 0.0,
                        outputWidth = outputWidth,
                        outputHeight = outputHeight,
                    )
                ) { secondSuccess ->
                    if (secondSuccess) {
                        // Reached only if both parts succeed. The second crop starts inside the
                        // first one's success callback, so the two never run at once. Each part
                        // also sends its own progress and onCropComplete events.
                        cropFlutterApi.onSplitResult(true) { }
                    } else {
                        cropFlutterApi.onSplitResult(false) { }
                    }
                }
            } else {

                // If the first part fails or is cancelled, the second part is never started.
                cropFlutterApi.onSplitResult(false) { }
            }
        }

    }

    override fun disposeAsync() {
        // The dispose runs off the calling thread. If no crop has started, nothing happens, and
        // cropper is not cleared afterwards.
        Thread { cropper?.dispose() }.start()
    }

    @Throws(IOException::class)
    private fun writeZipEntry(zis: ZipInputStream, filePath: String) {
        // Copies the current zip entry in 1 KB chunks and replaces any file already at filePath.
        // ZipInputStream.read returns -1 at the end of the entry, which ends the loop.
        FileOutputStream(filePath).use { fos ->
            var byteCount: Int
            val buffer = ByteArray(1024)
            while ((zis.read(buffer).also { byteCount = it }) > 0) {
                fos.write(buffer, 0, byteCount)
            }
        }
    }

    /**
     * Unpacks every entry of the bundled asset zip under externalFilesDir, creating folders for
     * directory entries and writing a file for each other entry.
     */
    private fun copyFilterAssets(externalFilesDir: File) {
        val assetManager = flutterPluginBinding.applicationContext.assets
        val zipFileName = "cn_video_filter.zip"
        assetManager.open(zipFileName).use { inputStream ->
            ZipInputStream(inputStream).use { zis ->
                var entry: ZipEntry?
                while ((zis.nextEntry.also { entry = it }) != null) {
                    val fileName = entry!!.name
                    // Skips any entry whose name contains "MACOSX", such as macOS archive
                    // metadata.
                    if (fileName.contains("MACOSX")) {
                        continue
                    }
                    // The entry name is appended unchanged, so an entry like "a/b.png" lands in a
                    // subfolder.
                    val newFilePath = externalFilesDir.absolutePath + File.separator + fileName
                    if (!entry!!.isDirectory) {
                        writeZipEntry(zis, newFilePath)
                    } else {
                        File(newFilePath).mkdirs()
                    }
                    // Closes the entry before nextEntry moves on to the following one.
                    zis.closeEntry()
                }
            }
        }
    }

    private fun ensureFilterFiles() {
        // getExternalFilesDir returns null when external storage is unavailable, and in that case
        // nothing is copied.
        flutterPluginBinding.applicationContext.getExternalFilesDir("cn_video_filter")
            ?.let { file ->
                val list = file.listFiles()
                // The copy runs when the folder cannot be listed or when its direct children do
                // not number exactly 28. It runs on a new thread, so startCrop does not wait for
                // it.
                if (list == null || list.size != 28) {
                    Thread {
                        copyFilterAssets(file)
                    }.start()
                }
            }
    }

    /**
     * callback receives true only from onComplete and false from onError or onCancelComplete.
     */
    private fun startCrop(crop: CropRequest, callback: ((Boolean) -> Unit)? = null) {
        ensureFilterFiles()


        val cropParam = CropParam().apply {
            this.outputPath = crop.outputPath
            this.inputPath = crop.inputPath
            this.outputWidth = crop.outputWidth.toInt()
            this.outputHeight = crop.outputHeight.toInt()
            // Inside apply, outputWidth and outputHeight are the CropParam values set just above.
            // For example, cropX 10 with width 720 gives left 10 and right 730.
            this.cropRect = Rect(
                crop.cropX.toInt(),
                crop.cropY.toInt(),
                crop.cropX.toInt() + outputWidth,
                crop.cropY.toInt() + outputHeight
            )
            // Converts seconds to milliseconds and drops any fraction, so 2.75 s becomes 2750 ms.
            this.setStartTime(
                (crop.startTime * 1000).toLong(),
                TimeUnit.MILLISECONDS
            )
            this.setEndTime(
                (crop.endTime * 1000).toLong(),
                TimeUnit.MILLISECONDS
            )
            this.scaleMode = VideoDisplayMode.SCALE
            this.frameRate = 25
            // At 25 fps, a GOP of 250 frames puts a keyframe every 10 seconds.
            this.gop = 250
            this.quality = VideoDefaults.defaultQuality
            this.videoCodec = VideoDefaults.defaultCodec
            this.setCrf(0)
        }

        // A fresh instance is created for each crop, and each one disposes itself on a background
        // thread after its terminal callback.
        val aliyunIReCorder = AliyunCropCreator.createCropInstance(flutterPluginBinding.applicationContext)
        aliyunIReCorder.cropParam = cropParam
        aliyunIReCorder.isUseHW = true
        aliyunIReCorder.cropCallback = object : CropCallback {
            override fun onProgress(progress: Int) {
                cropFlutterApi.onCropProgress((progress).toDouble()) {}
            }

            // Sends the SDK error code to Dart before the callback runs, so in a split the error
            // event comes before the split result.
            override fun onError(errorCode: Int) {
                cropFlutterApi.onCropError(errorCode.toLong()) {}
                callback?.invoke(false) // 标记失败
                Thread { aliyunIReCorder.dispose() }.start()
            }

            override fun onComplete(taskId: Long) {
                // Progress is forced to 100 before completion is reported, whatever the SDK last
                // sent.
                cropFlutterApi.onCropProgress(100.0) {}
                cropFlutterApi.onCropComplete {}
                callback?.invoke(true) // 标记成功
                Thread { aliyunIReCorder.dispose() }.start()
            }

            override fun onCancelComplete() {
                // Dart receives a separate cancelled event alongside the failure reported to the
                // callback.
                cropFlutterApi.onCropCancelled {}
                callback?.invoke(false) // 取消也算失败
                Thread { aliyunIReCorder.dispose() }.start()
            }
        }

        aliyunIReCorder.startCrop()
        // cropper is assigned only after startCrop has been called on the instance.
        cropper = aliyunIReCorder
    }
}
