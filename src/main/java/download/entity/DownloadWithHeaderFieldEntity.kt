/*
 * Room result shape that joins one download row with its header_field rows, matched where a
 * header's downloadId equals the download's id column.
 */
package download.entity

import androidx.room.Embedded
import androidx.room.Relation

class DownloadWithHeaderFieldEntity(
    @Embedded val download: DownloadEntity,
    @Relation(parentColumn = "id", entityColumn = "downloadId") val headerFields: List<HeaderFieldEntity>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadWithHeaderFieldEntity) return false

        if (download != other.download) return false
        // List equality depends on order, so the same headers loaded in another order make two
        // results unequal.
        if (headerFields != other.headerFields) return false

        return true
    }

    override fun hashCode(): Int {
        // DownloadEntity's hash depends only on its url and groupId.
        var result = download.hashCode()
        result = 31 * result + headerFields.hashCode()
        return result
    }

    override fun toString(): String =
        "DownloadWithHeaderFieldEntity(download=$download, headerFields=$headerFields)"
}
