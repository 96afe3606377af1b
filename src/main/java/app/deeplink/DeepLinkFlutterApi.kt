/*
 * Sends a deep link from Kotlin to the Dart side over a basic message channel and turns the raw
 * reply into a Result. The channel name takes an optional suffix, so several instances can use
 * separate channels. Replies are read by shape: a list with more than one element is an error
 * triple, and a single null element is rejected. A single DeepLink element is a success, and any
 * reply that is not a list counts as a connection failure.
 */
package app.deeplink

import app.quarozo.ChannelErrors
import com.torvatec.deeplinks.DlPigeonError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
@Suppress("UNCHECKED_CAST", "ClassName", "MemberVisibilityCanBePrivate", "PropertyName", "RedundantNullableReturnType", "RedundantVisibilityModifier", "RemoveEmptyParenthesesFromAnnotationEntry", "RemoveRedundantQualifierName", "SwallowedException", "UnusedImport", "LocalVariableName", "RedundantSuppression", "LocalVariableName")
class DeepLinkFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by DeepLinkFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      DeepLinkCodec
    }
  }
  fun sendFlutterMethod(deeplinkArg: DeepLink, callback: ((Result<DeepLink>) -> Unit)) {
    // An empty suffix leaves the base name unchanged, while a suffix "x" appends ".x".
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.deeplinks.DeeplinkFlutterApi.flutterMethod$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(deeplinkArg)) {
      if (it is List<*>) {
        if (it.size > 1) {
          callback(Result.failure(DlPigeonError(it[0] as String, it[1] as String, it[2] as String?)))
        } else if (it[0] == null) {
          callback(Result.failure(DlPigeonError("null-error", "Flutter api returned null value for non-null return value.", "")))
        } else {
          val output = it[0] as DeepLink
          callback(Result.success(output))
        }
      } else {
        callback(Result.failure(ChannelErrors.createConnectionError(channelName)))
      }
    }
  }
}
