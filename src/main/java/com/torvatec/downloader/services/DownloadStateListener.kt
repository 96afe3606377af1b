/*
 * Receives download progress and per-file events from the DownloaderServiceImpl callback, posts
 * each to the main looper, and forwards it to Flutter through an optional bridge. The outcome of
 * each bridge call is logged. Reports reach Dart only after setFlutterBridge supplies a bridge,
 * and until then, or after it is cleared with null, each report is dropped with a warning.
 */
package com.torvatec.downloader.services

import android.os.Handler
import android.os.Looper
import downloader.pigeon.DownloaderServiceFlutterApi
import com.torvatec.downloader.downloader_plugin_flutter.DownloadEvent
import com.torvatec.downloader.downloader_plugin_flutter.DownloadGroupProgress
import org.slf4j.LoggerFactory

/**
 * Listens to download progress/finish from DownloaderServiceImpl callback and notifies Flutter on
 * the main thread.
 */
internal class DownloadStateListener :
        DownloaderServiceImpl.DownloadCallback {

    private var flutterBridge: DownloaderServiceFlutterApi? = null
    private val logger = LoggerFactory.getLogger("DownloaderPlugin")

    /**
     * Bound to the main looper, so every bridge call runs on the Android main thread no matter
     * which thread invokes onProgress or onEvent.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onProgress(status: DownloadGroupProgress) {
        mainHandler.post { reportDownloadProgress(status) }
    }

    override fun onEvent(fileDownloadResponse: DownloadEvent) {
        // The bridge is read when the posted task runs, not when the event arrives, so a bridge
        // set or cleared in between decides whether the event is delivered.
        mainHandler.post { reportFileDownloadFinished(fileDownloadResponse) }
    }

    /** Send the current download progress to Flutter. */
    private fun reportDownloadProgress(
            status: DownloadGroupProgress,
    ) {
        flutterBridge?.onDownloadProgressUpdated(status) { result ->
            handleProgressResult(status, result)
        }

        // This check runs even after a call was made, but the warning fires only when the safe
        // call above was skipped.
        if (flutterBridge == null) {
            logger.warn("[Android] StateChangeListener#onDownloadProgressUpdated: Flutter bridge is null")
        }
    }

    /** Report a finished file download to Flutter. */
    private fun reportFileDownloadFinished(status: DownloadEvent) {
        flutterBridge?.onFileDownloadFinished(status) { result ->
            handleFileFinishedResult(status, result)
        }

        if (flutterBridge == null) {
            logger.warn("[Android] StateChangeListener#fileDownloadFinishedUpdate: Flutter bridge is null")
        }
    }

    // Log either success or error
    private fun handleProgressResult(status: DownloadGroupProgress, result: Result<Unit>) {
        // The reply's Result tells whether Dart accepted the message, and on success the group id,
        // state and byte count are logged at debug level.
        if (result.isSuccess) {
                logger.debug(
                    "[Android] Successfully reported download progress to flutter: {} {} {}",
                    status.groupId,
                    status.state,
                    status.totalDownloadedBytes
                )
            } else {
                logger.error(
                    "[Android] Exception while reporting download progress to flutter ${status.groupId} ${status.state} ${status.totalDownloadedBytes}.",
                    result
                )
            }
    }
    // Log either success or error
    private fun handleFileFinishedResult(status: DownloadEvent, result: Result<Unit>) {
        if (result.isSuccess) {
                logger.debug("[Android] Successfully reported file download finished to flutter: ${status.downloadId}")
            } else {
                logger.error(
                    "[Android] Exception while reporting file download finished to flutter for ${status.downloadId} ${status.relativePath} ${status.groupId} ${status.url}.",
                    status
                )
            }
    }

    // Register DownloaderServiceFlutterApi bridge
    fun setFlutterBridge(api: DownloaderServiceFlutterApi?) {
        // Passing null detaches the bridge, and later reports are then dropped with a warning.
        flutterBridge = api
    }
}
