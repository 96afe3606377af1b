/*
 * Tells Dart that foreground capability has been enabled, using a single channel that sends no
 * arguments. The Dart reply is decoded into a Result for the caller's callback in the same way as
 * the download update messages: a one-element list means success, a longer list carries error
 * fields, and anything else is a channel error.
 */
package downloader.pigeon

import com.torvatec.downloader.downloader_plugin_flutter.DownloaderMessageCodec
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
class ForegroundCapabilityServiceFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by ForegroundCapabilityServiceFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      // This is the same codec object as the downloader APIs use, although this message carries no
      // payload that needs it.
      DownloaderMessageCodec
    }
  }
  fun sendForegroundCapabilityEnabled(callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.downloader.ForegroundCapabilityServiceFlutterApi.onForegroundCapabilityEnabled$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // The message body is null rather than an empty list, because the event takes no arguments.
    channel.send(null) {
      if (it is List<*>) {
        // The error code, message and optional details are read from reply indices 0, 1 and 2.
        if (it.size > 1) {
          callback(Result.failure(DownloaderPigeonError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // A non-list reply, such as null, becomes the error PigeonErrors.fromChannel builds from
        // the channel name.
        callback(Result.failure(PigeonErrors.fromChannel(channelName)))
      }
    }
  }
}
