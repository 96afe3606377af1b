/*
 * Carries what a caller asks to download, including the HTTP headers, as an immutable value whose
 * equality, hashing and text form cover all six fields.
 */
package download.entity

/**
 * Holds the request fields of a download.
 */
class DownloadRequest(
    val relativePath: String,
    val url: String,
    val groupId: String,
    val expectedFileSizeInBytes: Long?,
    val headers: Map<String, String>,
    val expectedHashSum: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadRequest) return false

        if (relativePath != other.relativePath) return false
        if (url != other.url) return false
        if (groupId != other.groupId) return false
        if (expectedFileSizeInBytes != other.expectedFileSizeInBytes) return false
        // Map equality compares entries, so header order does not matter, but String keys compare
        // case-sensitively.
        if (headers != other.headers) return false
        if (expectedHashSum != other.expectedHashSum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = relativePath.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + groupId.hashCode()
        // A null size or hash contributes 0 to the fold, the same as a value whose hash is 0.
        // Equals still tells them apart.
        result = 31 * result + (expectedFileSizeInBytes?.hashCode() ?: 0)
        // Map hashCode sums the entry hashes, so it stays order-independent like the equality
        // above.
        result = 31 * result + headers.hashCode()
        result = 31 * result + (expectedHashSum?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DownloadRequest(" +
                "relativePath=$relativePath, " +
                "url=$url, groupId=$groupId, " +
                "expectedFileSizeInBytes=$expectedFileSizeInBytes, " +
                "headers=$headers, " +
                "expectedHashSum=$expectedHashSum" +
                ")"
    }
}
