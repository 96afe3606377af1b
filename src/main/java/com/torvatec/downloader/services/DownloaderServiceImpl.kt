/*
 * Turns host API calls into calls on a download service and turns that service's callbacks into
 * updates for an optional listener. Commands are launched on backgroundScope, so they return
 * before the work finishes. Because each call is its own coroutine on the IO pool by default, two
 * calls made one after the other may run in either order. getDownloadStatus is the one call that
 * runs on the caller's thread. Notification text from the metadata call is saved to shared
 * preferences.
 */
package com.torvatec.downloader.services

import android.content.Context
import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate
import com.torvatec.downloader.downloader_plugin_flutter.DownloadState
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMetaData
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMetaDataDictKey
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderSettings
import com.torvatec.downloader.downloader_plugin_flutter.FileDownload
import com.torvatec.downloader.downloader_plugin_flutter.FileDownloadFinishedUpdate
import download.entity.DownloadGroupStatus
import download.entity.DownloadRequest
import downloader.pigeon.DownloaderServiceHostApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A caller can pass its own scope to decide where the launched work runs and when it stops. The
 * default scope is made per instance, and nothing in this class cancels it.
 */
public class DownloaderServiceImpl(
    private val context: Context,
    private val downloadManagerService: DownloadService,
    private val downloadEntityMapperService: DownloadQueueApi,
    private val listener: DownloadListener? = null,
    private val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : DownloaderServiceHostApi, DownloadService.DownloadCallback {

    private val logger = org.slf4j.LoggerFactory.getLogger("DownloaderPlugin")

    override fun acknowledgeCompleted(
        groupId: String,
        url: String,
        state: DownloadState,
    ) {
        // The rename runs later, so the caller cannot tell when it has finished or whether it
        // failed.
        backgroundScope.launch {
            downloadManagerService.renameFile(groupId, url)
        }
    }

    /**
     * This runs on whichever thread the service calls it from, since nothing here switches
     * dispatchers.
     */
    override fun onTaskChanged(groupState: DownloadGroupStatus) {
        logger.debug(
            "[Android] Reporting progress after group progress: {} {}",
            groupState.totalDownloadedBytes,
            groupState.groupState
        )
        // When listener is null, the safe call skips its argument, so convertTask is never
        // evaluated.
        listener?.onProgress(downloadEntityMapperService.convertTask(groupState))
    }

    // Drops entries whose key or value is null.
    private fun sanitizeMap(original: Map<String?, String?>?): Map<String, String> {
        // A null map gives an empty map. For example, {"a":"1", null:"2", "b":null} becomes
        // {"a":"1"}.
        val sanitized = buildMap {
            original?.forEach { (key, value) ->
                if (key != null && value != null) {
                    this[key] = value
                }
            }
        }
        return sanitized
    }

    override fun updateDownloaderSettings(settings: DownloaderSettings) {
        backgroundScope.launch {
            downloadManagerService.setWifiOnly(settings.allowCellular)
        }
    }

    override fun resumeDownload(groupId: String) {
        backgroundScope.launch {
            downloadManagerService.cancelDownload(groupId)
            val progress = toProgress(groupId)
            logger.debug("[Android] Reporting progress after resume")
            listener?.onProgress(progress)
        }
    }

    override fun cancelDownload(groupId: String) {
        backgroundScope.launch {
            downloadManagerService.resumeDownload(groupId)
        }
    }

    override fun pauseDownload(groupId: String) {
        backgroundScope.launch {
            downloadManagerService.deleteDownload(groupId)
            val progress = toProgress(groupId)
            logger.debug("[Android] Reporting progress after pause")
            listener?.onProgress(progress)
        }
    }

    /**
     * This blocks the caller while getTaskFiles and resolveTasks run.
     */
    override fun getDownloadStatus(groupId: String): List<Any> =
        downloadEntityMapperService.resolveTasks(downloadManagerService.getTaskFiles(groupId))

    override fun enqueueDownload(groupId: String, downloads: List<FileDownload>) {
        backgroundScope.launch {
            // Each FileDownload becomes exactly one request, and every request carries the same
            // groupId. Only headers with non-null keys and values are kept.
            val requests: List<DownloadRequest> = downloads.map { download ->
                DownloadRequest(
                    relativePath = download.relativePath,
                    url = download.url,
                    groupId = groupId,
                    expectedFileSizeInBytes = download.expectedFileSize,
                    headers = sanitizeMap(download.headers),
                    expectedHashSum = download.expectedHashSum
                )
            }
            // The whole group is handed over in one call, not one request at a time.
            downloadManagerService.setQueue(requests)
        }
    }

    override fun updateDownloaderMetaData(metaData: DownloaderMetaData) {
        backgroundScope.launch {
            // A key that is absent gives null. A value that is not a String throws
            // ClassCastException inside the coroutine, and the preferences are then left
            // unwritten.
            val title =
                metaData.metaData[DownloaderMetaDataDictKey.NOTIFICATION_TITLE.toString()] as String?
            val description =
                metaData.metaData[DownloaderMetaDataDictKey.NOTIFICATION_DESCRIPTION.toString()] as String?
            val channelName =
                metaData.metaData[DownloaderMetaDataDictKey.NOTIFICATION_CHANNEL_NAME.toString()] as String?

            val preferences = context.getSharedPreferences("com.torvatec.downloader.preferences", Context.MODE_PRIVATE)
            // On Android, putString with a null value removes that key. apply() updates memory at
            // once and writes to disk in the background.
            preferences.edit().putString("NotificationTitleKey", title)
                .putString("NotificationDescriptionKey", description)
                .putString("NotificationChannelNameKey", channelName).apply()
        }
    }

    private fun toProgress(groupId: String): DownloadProgressUpdate =
        downloadManagerService.getTask(groupId).let { group ->
            DownloadProgressUpdate(
                group.groupId,
                group.groupState.toDownloadState(),
                group.totalDownloadedBytes
            )
        }

    /**
     * onProgress carries group-level progress, while onEvent reports one file finishing.
     */
    interface DownloadListener {
        fun onProgress(update: DownloadProgressUpdate)
        fun onEvent(update: FileDownloadFinishedUpdate)
    }

    override fun onFileReady(
        groupId: String,
        url: String,
        success: Boolean,
        totalBytes: Long?,
    ) {
        listener?.onEvent(
            FileDownloadFinishedUpdate(
                groupId = groupId,
                url = url,
                downloadedBytes = totalBytes ?: 0L,
                isSuccessful = success,
            )
        )
    }
}
