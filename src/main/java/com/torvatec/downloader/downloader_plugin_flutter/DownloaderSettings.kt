/*
 * Holds the cellular-permission flag and converts it to and from a one-element list for
 * DownloaderMessageCodec tag 129.
 */
package com.torvatec.downloader.downloader_plugin_flutter

data class DownloaderSettings (
  val allowCellular: Boolean
)
 {
  companion object {
    fun fromList(__pigeon_list: List<Any?>): DownloaderSettings {
      val allowCellular = __pigeon_list[0] as Boolean
      return DownloaderSettings(allowCellular)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      allowCellular,
    )
  }
}
