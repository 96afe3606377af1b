/*
 * Reports that one file in a group finished, with its byte count and success flag, as a
 * four-element list that DownloaderMessageCodec sends under tag 134.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class FileDownloadFinishedUpdate (
  val groupId: String,
  val url: String,
  val downloadedBytes: Long,
  val isSuccessful: Boolean
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): FileDownloadFinishedUpdate {
      val groupId = __pigeon_list[0] as String
      val url = __pigeon_list[1] as String
      // An Int payload is widened to Long, and this non-null cast does not accept null, unlike the
      // nullable size fields.
      val downloadedBytes = __pigeon_list[2].let { num -> if (num is Int) num.toLong() else num as Long }
      val isSuccessful = __pigeon_list[3] as Boolean
      return FileDownloadFinishedUpdate(groupId, url, downloadedBytes, isSuccessful)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      groupId,
      url,
      downloadedBytes,
      isSuccessful,
    )
  }
}
