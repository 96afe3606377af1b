package com.torvatec.downloader.downloader_plugin_flutter

/** Keys of DownloaderMetaData.metaData (by name); travels as its raw value (tag 136). */
enum class DownloaderMetaDataDictKey(val raw: Int) {
  NOTIFICATION_TITLE(0),
  NOTIFICATION_DESCRIPTION(1),
  NOTIFICATION_CHANNEL_NAME(2);

  companion object {
    fun ofRaw(raw: Int): DownloaderMetaDataDictKey? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
