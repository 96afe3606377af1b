/*
 * Mutable record of one download: source url, target relativePath, group, state, byte counters,
 * ids, expected hash and acknowledged flag.
 */
package app.download2

import com.torvatec.downloader.models.DownloadStateInternal

class DownloadEntity(
    val id: Int? = null,
    val url: String,
    var relativePath: String,
    val groupId: String = "",
    var state: DownloadStateInternal = DownloadStateInternal.UNKNOWN,
    var totalSizeBytes: Long? = null,
    var downloadedBytes: Long? = null,
    var downloadId: Long? = null,
    var expectedHashSum: String? = null,
    var acknowledged: Boolean = false,
    var uniqueDownloadId: String? = null
) {
    // id and relativePath are not part of the comparison.
    override fun equals(other: Any?): Boolean = when (other) {
        is DownloadEntity -> {
            // The comparison includes the mutable state and byte counters, so two snapshots of the
            // same download taken at different progress are unequal.
            other.downloadId == downloadId && other.url == url && other.groupId == groupId && other.totalSizeBytes == totalSizeBytes && other.downloadedBytes == downloadedBytes && other.state == state && other.expectedHashSum == expectedHashSum && other.acknowledged == acknowledged && other.uniqueDownloadId == uniqueDownloadId
        }

        else -> super.equals(other)
    }

    /**
     * Only url and groupId feed the hash; both are compared by equals and never change.
     */
    override fun hashCode(): Int {
        // Entities that are equal share url and groupId, so they get the same hash. Changing state
        // or byte counts never moves an entity between hash buckets.
        return 31 * url.hashCode() + groupId.hashCode()
    }

    override fun toString(): String {
        return "DownloadEntity(id=$id, url=$url, relativePath=$relativePath, groupId=$groupId, state=$state, totalSizeBytes=$totalSizeBytes, downloadedBytes=$downloadedBytes, downloadId=$downloadId, expectedHashSum=$expectedHashSum, acknowledged=$acknowledged, uniqueDownloadId=$uniqueDownloadId)"
    }
}
