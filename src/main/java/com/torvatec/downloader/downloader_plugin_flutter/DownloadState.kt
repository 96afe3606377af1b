package com.torvatec.downloader.downloader_plugin_flutter

/** State of a download or a download group as Flutter sees it; travels as its raw value (tag 135). */
enum class DownloadState(val raw: Int) {
  QUEUED(0),
  DOWNLOADING(1),
  PAUSED(2),
  WAITING_FOR_NETWORK(3),
  DOWNLOAD_FINISHED(4),
  FAILED(5),
  UNKNOWN(6);

  companion object {
    fun ofRaw(raw: Int): DownloadState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
