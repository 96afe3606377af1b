/*
 * Describes one file's download status and converts it to and from a seven-element positional
 * list, which DownloaderMessageCodec wraps with tag 132; fromList and toList must agree on the
 * index of each field.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class DownloadStatus (
  val url: String,
  val downloadState: DownloadState,
  val relativePath: String,
  val downloadedBytes: Long,
  val totalBytes: Long?,
  val expectedHashSum: String?,
  val acknowledged: Boolean?
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): DownloadStatus {
      val url = __pigeon_list[0] as String
      val downloadState = __pigeon_list[1] as DownloadState
      val relativePath = __pigeon_list[2] as String
      val downloadedBytes = __pigeon_list[3].let { num -> if (num is Int) num.toLong() else num as Long }
      // Null stays null here because it is not an Int and so goes to the nullable Long cast, while
      // 512 sent as Int becomes 512L.
      val totalBytes = __pigeon_list[4].let { num -> if (num is Int) num.toLong() else num as Long? }
      val expectedHashSum = __pigeon_list[5] as String?
      val acknowledged = __pigeon_list[6] as Boolean?
      return DownloadStatus(url, downloadState, relativePath, downloadedBytes, totalBytes, expectedHashSum, acknowledged)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      url,
      downloadState,
      relativePath,
      downloadedBytes,
      totalBytes,
      expectedHashSum,
      acknowledged,
    )
  }
}
