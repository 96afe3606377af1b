/*
 * Forwards download progress and per-file completion events to Flutter through the pigeon
 * DownloaderServiceFlutterApi. Events may arrive on any thread and are posted to the main looper
 * before they are sent. The bridge is set from outside and may be null, for example before any
 * bridge is set or after it is cleared. In that case events are dropped and only a warning is
 * logged. Each send logs its asynchronous result.
 */
package com.torvatec.downloader.services

import android.os.Handler
import android.os.Looper
import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate
import com.torvatec.downloader.downloader_plugin_flutter.FileDownloadFinishedUpdate
import downloader.pigeon.DownloaderServiceFlutterApi
import org.slf4j.LoggerFactory

class FlutterDownloadListener : DownloaderServiceImpl.DownloadListener {
    private val logger = LoggerFactory.getLogger("DownloaderPlugin")
    private var flutterBridge: DownloaderServiceFlutterApi? = null
    /**
     * Pigeon Flutter API calls must run on the platform (main) thread, which is why both callbacks
     * post through this handler.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onProgress(status: DownloadProgressUpdate) {
        mainHandler.post {
            reportDownloadProgress(status)
        }
    }

    override fun onEvent(fileDownloadResponse: FileDownloadFinishedUpdate) {
        mainHandler.post {
            reportFileDownloadFinished(fileDownloadResponse)
        }
    }

    private fun reportDownloadProgress(status: DownloadProgressUpdate) {
        // The result callback runs later, when Flutter answers, so failures show up only in the
        // log and are not retried.
        flutterBridge?.sendProgressUpdate(status) { result ->
            if (result.isSuccess) {
                logger.debug(
                    "[Android] Successfully reported download progress to flutter: {} {} {}",
                    status.groupId,
                    status.downloadState,
                    status.totalDownloadedBytes
                )
            } else {
                logger.error(
                    "[Android] Exception while reporting download progress to flutter ${status.groupId} ${status.downloadState} " +
                            "${status.totalDownloadedBytes}.",
                    result
                )
            }
        }

        // Checked after the safe call, so a null bridge has already skipped the send and this only
        // records the drop.
        if (flutterBridge == null) {
            logger.warn("[Android] StateChangeListener#onDownloadProgressUpdated: Flutter bridge is null")
        }
    }

    private fun reportFileDownloadFinished(fileDownloadResponse: FileDownloadFinishedUpdate) {
        flutterBridge?.sendFileDownloadFinished(fileDownloadResponse) { result ->
            if (result.isSuccess) {
                logger.debug("[Android] Successfully reported file download finished to flutter: ${fileDownloadResponse.groupId}")
            } else {
                logger.error(
                    "[Android] Exception while reporting file download finished to flutter for ${fileDownloadResponse.groupId} ${fileDownloadResponse.url} " +
                            "${fileDownloadResponse.downloadedBytes} ${fileDownloadResponse.isSuccessful}.", fileDownloadResponse
                )
            }
        }

        if (flutterBridge == null) {
            logger.warn("[Android] StateChangeListener#fileDownloadFinishedUpdate: Flutter bridge is null")
        }
    }

    /**
     * Passing null detaches Flutter; posted events that run after that are dropped.
     */
    fun setFlutterBridge(flutterBridge: DownloaderServiceFlutterApi?) {
        this.flutterBridge = flutterBridge
    }

}
