/*
 * Sends a recording-finished event from Kotlin to Dart over a Flutter message channel and turns
 * Dart's answer into a Result. Each call builds the channel name from a fixed prefix and the
 * optional suffix. It sends the result, the file paths and the duration together as one list.
 */
package app.cytato

import com.torvatec.sde_mybmw_extensions.pigeons.BridgeCodec
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingResult
import com.torvatec.sde_mybmw_extensions.pigeons.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class PigeonRecordingApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by PigeonRecordingApi. */
    val codec: MessageCodec<Any?> by lazy {
      BridgeCodec
    }
  }
  fun onRecordingFinished(resultArg: BridgeRecordingResult, filePathsArg: List<String>, durationArg: Long, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceFlutterApi.onRecordingFinished$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments go in the fixed order of result, paths, then duration, and the Dart side reads
    // them by position.
    channel.send(listOf(resultArg, filePathsArg, durationArg)) {
      if (it is List<*>) {
        // A reply list with more than one element is read as an error, with code, message and
        // details at indexes 0 to 2, while a one-element or empty list counts as success.
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // Any reply that is not a list, such as null, is reported as a channel error naming this
        // channel.
        callback(Result.failure(PigeonErrors.createError(channelName)))
      }
    }
  }
}
