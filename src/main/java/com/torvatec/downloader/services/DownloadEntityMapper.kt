package com.torvatec.downloader.services

import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate
import com.torvatec.downloader.downloader_plugin_flutter.DownloadStatus
import download.entity.DownloadEntity
import download.entity.DownloadGroupStatus

class DownloadEntityMapper : DownloadQueueApi {
    override fun resolveTasks(downloadEntities: List<DownloadEntity>): List<DownloadStatus> {
        return downloadEntities.map { download ->

            DownloadStatus(
                url = download.url,
                downloadState = download.state.toDownloadState(),
                relativePath = download.relativePath,
                downloadedBytes = download.downloadedBytes ?: -1,
                totalBytes = download.totalSizeBytes ?: -1,
                expectedHashSum = download.expectedHashSum,
                acknowledged = download.isAcknowledged
            )
        }
    }

    /**
     * Group-level counterpart of resolveTasks. It carries only the group id, the translated group
     * state and the summed downloaded bytes.
     */
    override fun convertTask(downloadGroupStatus: DownloadGroupStatus): DownloadProgressUpdate {
        return DownloadProgressUpdate(
            groupId = downloadGroupStatus.groupId,
            downloadState =downloadGroupStatus.groupState.toDownloadState(),
            totalDownloadedBytes = downloadGroupStatus.totalDownloadedBytes
        )
    }

}
