/*
 * Asks the Flutter side for a log file path over a Pigeon BasicMessageChannel, using the lazily
 * built ProtoValueMessageCodec that all instances share, and turns the reply into a Kotlin Result.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 *
 * Interface used for communication from native to Flutter.
 */
class FlutterWidgetService(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by FlutterWidgetService. */
    val codec: MessageCodec<Any?> by lazy {
      ProtoValueMessageCodec()
    }
  }

  fun fetchLogFilePath(callback: (Result<String>) -> Unit) {
    // A non-empty suffix such as "a" is appended as ".a", so separate instances can use separate
    // channels; an empty suffix leaves the bare name.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.native-extension-flutter-plugin.FlutterWidgetService.fetchLogFilePath$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(null) {
      if (it is List<*>) {
        // Replies use PigeonWrapper's envelope: more than one element means an error of code,
        // message and details, and a single element is the result.
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else if (it[0] == null) {
          // The result type is a non-null String, so a null single element becomes a null-error
          // failure instead of failing the cast below.
          callback(Result.failure(FlutterError("null-error", "Flutter api returned null value for non-null return value.", "")))
        } else {
          val output = it[0] as String
          callback(Result.success(output))
        }
      } else {
        callback(Result.failure(FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
      }
    }
  }
}
