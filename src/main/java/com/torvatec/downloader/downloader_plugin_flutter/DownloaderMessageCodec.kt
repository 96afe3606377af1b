/*
 * Extends Flutter's StandardMessageCodec so the plugin's data classes and enums can cross the
 * platform channel. Writing emits one tag byte for the type, then either the object's toList()
 * list or, for enums, its raw Int, using the standard encoding. Reading switches on that tag,
 * decodes the next value with readValue and rebuilds the object with fromList or ofRaw. The tag
 * paired with each type in writeValue must equal the one matched in readValueOfType, and any other
 * value or tag falls through to the standard codec.
 */
package com.torvatec.downloader.downloader_plugin_flutter

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object DownloaderMessageCodec : StandardMessageCodec() {

  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        // Because of the safe cast, a payload that is not a List yields null instead of throwing.
        return (readValue(buffer) as? List<Any?>)?.let {
          DownloaderSettings.fromList(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          DownloaderMetaData.fromList(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          FileDownload.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          DownloadStatus.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          DownloadProgressUpdate.fromList(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          FileDownloadFinishedUpdate.fromList(it)
        }
      }
      135.toByte() -> {
        // Enums travel as their raw Int, and a null payload yields null without calling ofRaw.
        return (readValue(buffer) as Int?)?.let {
          DownloadState.ofRaw(it)
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          DownloaderMetaDataDictKey.ofRaw(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is DownloaderSettings -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is DownloaderMetaData -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is FileDownload -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is DownloadStatus -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is DownloadProgressUpdate -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is FileDownloadFinishedUpdate -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is DownloadState -> {
        stream.write(135)
        writeValue(stream, value.raw)
      }
      is DownloaderMetaDataDictKey -> {
        stream.write(136)
        writeValue(stream, value.raw)
      }
      else -> super.writeValue(stream, value)
    }
  }
}
