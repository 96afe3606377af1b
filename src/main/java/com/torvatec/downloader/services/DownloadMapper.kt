/*
 * Converts stored download entities and group status snapshots into the file result and group
 * progress types that are sent to Flutter. It implements DownloadConverter, and each method builds
 * a fresh object field by field.
 */
package com.torvatec.downloader.services

import com.torvatec.downloader.downloader_plugin_flutter.DownloadFileResult
import com.torvatec.downloader.downloader_plugin_flutter.DownloadGroupProgress
import entities.DownloadEntity
import app.download2.DownloadGroupStatus

class DownloadMapper : DownloadConverter {

    override fun mapEntities(downloadEntities: List<DownloadEntity>): List<DownloadFileResult> {
        return downloadEntities.map { entity ->
            DownloadFileResult(
                url = entity.url,
                state = entity.state.toDownloadState(),
                relativePath = entity.relativePath,
                downloadedBytes = entity.downloadedBytes ?: -1,
                totalSizeBytes = entity.totalSizeBytes ?: -1,
                hashSum = entity.expectedHashSum,
                isAcknowledged = entity.isAcknowledged
            )
        }
    }

    override fun mapGroupStatus(downloadGroupStatus: DownloadGroupStatus): DownloadGroupProgress {
        return DownloadGroupProgress(
            groupId = downloadGroupStatus.groupId,
            state = downloadGroupStatus.groupState.toDownloadState(),
            totalDownloadedBytes = downloadGroupStatus.totalDownloadedBytes
        )
    }

    companion object
}
