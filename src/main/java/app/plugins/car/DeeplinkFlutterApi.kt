package app.plugins.car

import com.torvatec.deeplinks.DlPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Deeplinks channel allows for Native Platforms to send deeplinks to Flutter
 * for handling
 */
/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
class DeeplinkFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by DeeplinkFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      DeepLinkMessageCodec
    }
  }
  fun flutterMethod(deeplinkArg: DeepLink, callback: (Result<DeepLink>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.deeplinks.DeeplinkFlutterApi.flutterMethod$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(deeplinkArg)) {
      if (it is List<*>) {
        // More than one element means an error triple: code, message and details.
        if (it.size > 1) {
          callback(Result.failure(DlPigeonError(it[0] as String, it[1] as String, it[2] as String?)))
        } else if (it[0] == null) {
          callback(Result.failure(DlPigeonError("null-error", "Flutter api returned null value for non-null return value.", "")))
        } else {
          val output = it[0] as DeepLink
          callback(Result.success(output))
        }
      } else {
        // A reply that is not a list, such as null, is reported as a connection error naming this
        // channel.
        callback(Result.failure(VehicleIdentificationSource.createConnectionError(channelName)))
      }
    }
  }
}
