/*
 * Sends download progress and file-finished events from the native side to Dart over named binary
 * message channels. Each send call builds a channel name from a fixed prefix, the event name and
 * an optional suffix. It then sends the single argument inside a one-element list and turns the
 * Dart reply into a Result for the caller's callback. A new channel object is made on every call,
 * so the class holds no state beyond the messenger and the suffix.
 */
package downloader.pigeon

import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMessageCodec
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderPigeonError
import com.torvatec.downloader.downloader_plugin_flutter.FileDownloadFinishedUpdate
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
class DownloaderServiceFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by DownloaderServiceFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      // The same codec object backs the host-side channels, so the download update types are
      // encoded the same way for messages in both directions.
      DownloaderMessageCodec
    }
  }
  fun sendProgressUpdate(updateArg: DownloadProgressUpdate, callback: (Result<Unit>) -> Unit) {
    // The suffix lets several instances use separate channels: a suffix of "tab2" appends ".tab2"
    // to the name, while an empty suffix appends nothing.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceFlutterApi.onDownloadProgressUpdated$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments always travel as a positional list, even when there is only one.
    channel.send(listOf(updateArg)) {
      if (it is List<*>) {
        // A one-element reply list means success, and a longer list is read as an error whose
        // code, message and optional details sit at indices 0, 1 and 2.
        if (it.size > 1) {
          callback(Result.failure(DownloaderPigeonError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // Any reply that is not a list, such as a null reply, becomes the error that
        // PigeonErrors.fromChannel builds from this channel's name.
        callback(Result.failure(PigeonErrors.fromChannel(channelName)))
      }
    }
  }
  /**
   * The send and reply decoding are the same as in sendProgressUpdate; only the event name in the
   * channel and the argument type differ.
   */
  fun sendFileDownloadFinished(updateArg: FileDownloadFinishedUpdate, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.downloader.DownloaderServiceFlutterApi.onFileDownloadFinished$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(updateArg)) {
      if (it is List<*>) {
        if (it.size > 1) {
          callback(Result.failure(DownloaderPigeonError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(PigeonErrors.fromChannel(channelName)))
      }
    }
  }
}
