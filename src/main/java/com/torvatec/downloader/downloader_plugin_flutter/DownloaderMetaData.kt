/*
 * Wraps a string map as the single element of a list so DownloaderMessageCodec can send it under
 * tag 130.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class DownloaderMetaData (
  val metaData: Map<String?, String?>
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): DownloaderMetaData {
      val metaData = __pigeon_list[0] as Map<String?, String?>
      return DownloaderMetaData(metaData)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      metaData,
    )
  }
}
