/*
 * Describes one file to fetch, with optional headers, expected size and hash, and converts it to
 * and from a five-element positional list sent under DownloaderMessageCodec tag 131.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class FileDownload (
  val url: String,
  val relativePath: String,
  val headers: Map<String?, String?>?,
  val expectedFileSize: Long?,
  val expectedHashSum: String?
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): FileDownload {
      val url = __pigeon_list[0] as String
      val relativePath = __pigeon_list[1] as String
      val headers = __pigeon_list[2] as Map<String?, String?>?
      val expectedFileSize = __pigeon_list[3].let { num -> if (num is Int) num.toLong() else num as Long? }
      val expectedHashSum = __pigeon_list[4] as String?
      return FileDownload(url, relativePath, headers, expectedFileSize, expectedHashSum)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      url,
      relativePath,
      headers,
      expectedFileSize,
      expectedHashSum,
    )
  }
}
