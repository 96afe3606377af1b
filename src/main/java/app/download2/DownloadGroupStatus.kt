/*
 * Per-group summary: group id, total downloaded bytes and a group state.
 */
package app.download2

import com.torvatec.downloader.models.DownloadStateInternal

data class DownloadGroupStatus(
    val groupId: String,
    val totalDownloadedBytes: Long,
    val groupState: DownloadStateInternal,
)
