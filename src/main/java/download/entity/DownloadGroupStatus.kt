/*
 * Holds a summary of one download group as a value: its id, its total downloaded bytes and its
 * combined state, with equals, hashCode and toString over all three fields.
 */
package download.entity

import com.torvatec.downloader.models.DownloadStateInternal

class DownloadGroupStatus(
    val groupId: String,
    val totalDownloadedBytes: Long,
    val groupState: DownloadStateInternal,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadGroupStatus) return false

        if (groupId != other.groupId) return false
        if (totalDownloadedBytes != other.totalDownloadedBytes) return false
        if (groupState != other.groupState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupId.hashCode()
        // This is the usual 31-multiplier fold over the same fields equals checks, so equal
        // statuses always hash alike.
        result = 31 * result + totalDownloadedBytes.hashCode()
        result = 31 * result + groupState.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadGroupStatus(" +
                "groupId=$groupId, " +
                "totalDownloadedBytes=$totalDownloadedBytes, " +
                "groupState=$groupState" +
                ")"
    }
}
