/*
 * Sends a recording-finished notice from native code to Flutter over a Pigeon basic message
 * channel and passes the outcome to a Kotlin callback. The shared codec is created lazily on first
 * use. Each call builds a new channel whose name ends with the optional suffix.
 */
package pigeon.recording

import com.torvatec.sde_mybmw_extensions.pigeons.BridgeMessageCodec
import com.torvatec.sde_mybmw_extensions.pigeons.BridgeRecordingResult
import com.torvatec.sde_mybmw_extensions.pigeons.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon.
 */
/**
 * 录音服务
 *
 * @param binaryMessenger 用于进程通信的消息管理器，例如 [BinaryMessenger]
 * @param messageChannelSuffix 消息频道后缀
 */
class RecordingApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
companion object {
  private val codecLazy = lazy { createCodec() }
  private fun createCodec(): BridgeMessageCodec {
    return BridgeMessageCodec
  }
  /** The codec used by RecordingApi. */
  val codec: MessageCodec<Any?> by codecLazy
}
  fun sendRecordingFinished(resultArg: BridgeRecordingResult, filePathsArg: List<String>, durationArg: Long, callback: (Result<Unit>) -> Unit) {
    // An empty suffix adds nothing, while "abc" appends ".abc", so instances with different
    // suffixes use separate channels.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.sde_mybmw_extensions_api.BridgeCytatoServiceFlutterApi.onRecordingFinished$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // The arguments travel as a positional list in the order result, file paths, duration.
    channel.send(listOf(resultArg, filePathsArg, durationArg)) {
      if (it is List<*>) {
        // A reply list with more than one element is an error, read as code, message and details.
        // A list of one element or an empty list counts as success.
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // A reply that is not a list, such as the null received when no Flutter handler is
        // listening, is reported as a channel error.
        callback(Result.failure(PigeonErrors.createChannelError(channelName)))
      }
    }
  }
}
