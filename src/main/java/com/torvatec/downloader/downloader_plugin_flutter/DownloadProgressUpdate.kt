/*
 * Carries one progress report for a download group (its id, state and bytes downloaded so far) and
 * converts it to and from a positional list that DownloaderMessageCodec writes after tag 133.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class DownloadProgressUpdate (
  val groupId: String,
  val downloadState: DownloadState,
  val totalDownloadedBytes: Long
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): DownloadProgressUpdate {
      val groupId = __pigeon_list[0] as String
      val downloadState = __pigeon_list[1] as DownloadState
      // Small values arrive as Int over the channel
      val totalDownloadedBytes = __pigeon_list[2].let { num -> if (num is Int) num.toLong() else num as Long }
      return DownloadProgressUpdate(groupId, downloadState, totalDownloadedBytes)
    }
  }
  /**
   * Field order here must mirror the indexes that fromList reads.
   */
  fun toList(): List<Any?> {
    return listOf(
      groupId,
      downloadState,
      totalDownloadedBytes,
    )
  }
}
