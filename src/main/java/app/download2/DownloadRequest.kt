/*
 * Input describing one file to download, with optional size and hash checks.
 */
package app.download2

data class DownloadRequest(
    val relativePath: String,
    val url: String,
    val groupId: String,
    val expectedFileSizeInBytes: Long?,
    val headers: Map<String, String>,
    val expectedHashSum: String?,
)
