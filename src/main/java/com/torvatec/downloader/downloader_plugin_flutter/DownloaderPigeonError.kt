/*
 * Throwable carrying an error code, optional message and arbitrary details.
 */
package com.torvatec.downloader.downloader_plugin_flutter

class DownloaderPigeonError(val code: String, override val message: String? = null, val details: Any? = null) :
  Throwable()
