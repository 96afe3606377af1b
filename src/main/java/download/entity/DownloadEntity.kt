/*
 * Stores one download as a Room row in the download table, with the id generated on insert and the
 * state, progress, acknowledgement and uniqueDownloadId held in mutable fields. Equality and
 * hashing are hand-written over only some of the fields.
 */
package download.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.torvatec.downloader.models.DownloadStateInternal

/**
 * Room rejects a second row whose uniqueDownloadId matches an existing one, but SQLite treats
 * NULLs as distinct in a unique index, so many rows may leave it null.
 */
@Entity(tableName = "download", indices = [Index(value = ["uniqueDownloadId"], unique = true)])
class DownloadEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val entityId: Int? = null,
    val url: String,
    val relativePath: String,
    val groupId: String = "",
    var state: DownloadStateInternal = DownloadStateInternal.UNKNOWN,
    val totalSizeBytes: Long? = null,
    var downloadedBytes: Long? = null,
    val downloadId: Long? = null,
    val expectedHashSum: String? = null,
    @ColumnInfo(name = "acknowledged") var isAcknowledged: Boolean = false,
    var uniqueDownloadId: String? = null,
) {
    // Equality ignores entityId and relativePath, and hashCode uses only url and groupId.
    override fun equals(other: Any?): Boolean = if (other == null || other !is DownloadEntity) {
        // This branch is reached only for null or a non-DownloadEntity, and the inherited identity
        // check returns false there.
        super.equals(other)
    } else {
        downloadId == other.downloadId
                && url == other.url
                && groupId == other.groupId
                && totalSizeBytes == other.totalSizeBytes
                && downloadedBytes == other.downloadedBytes
                && state == other.state
                && expectedHashSum == other.expectedHashSum
                && isAcknowledged == other.isAcknowledged
                && uniqueDownloadId == other.uniqueDownloadId
    }

    /**
     * Only url and groupId feed the hash; both are compared by equals and never change.
     */
    override fun hashCode(): Int = 31 * url.hashCode() + groupId.hashCode()

    /**
     * Unlike equals, this output includes entityId and relativePath.
     */
    override fun toString(): String =
        "DownloadEntity(id=$entityId, url=$url, relativePath=$relativePath, groupId=$groupId, state=$state, totalSizeBytes=$totalSizeBytes, downloadedBytes=$downloadedBytes, downloadId=$downloadId, expectedHashSum=$expectedHashSum, acknowledged=$isAcknowledged, uniqueDownloadId=$uniqueDownloadId)"
}
