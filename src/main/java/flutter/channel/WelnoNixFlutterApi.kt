/*
 * Sends log messages from the native side to Dart over a Flutter BasicMessageChannel and reports
 * the reply as a Kotlin Result. Each log call builds a channel with the shared, lazily loaded
 * codec and turns the reply into a Result through handleLogReply.
 */
package flutter.channel

import com.torvatec.welnonix.flutterplugin.FlutterError
import com.torvatec.welnonix.flutterplugin.LogMessageArg
import com.torvatec.welnonix.flutterplugin.WelnoNixMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class WelnoNixFlutterApi(
  private val messenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    private val codecLazy = lazy { WelnoNixMessageCodec }

    fun getCodec(): MessageCodec<Any?> { return codecLazy.value }

    /**
     * A list with more than one element is read as the code, message and details of a Dart-side
     * error, and a list with zero or one element means success. Anything else, such as a null
     * reply, becomes the failure from channelError.
     */
    private fun handleLogReply(callback: (Result<Unit>) -> Unit, channelName: String, replySeing: Any?) {
      if (replySeing is List<*>) {
        if (replySeing.size > 1) {
          val code = replySeing[0] as String
          val message = replySeing[1] as String
          val details = replySeing[2] as String?
          callback(Result.failure(FlutterError(code, message, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(channelError(channelName)))
      }
    }
  }

  fun log(logMessageArg: LogMessageArg, callback: (Result<Unit>) -> Unit) {
    // With suffix "a" the name ends in log.a; an empty suffix leaves it ending in log.
    val channelName = "dev.flutter.pigeon.com.bmw.native_logging.WelnoNixFlutterApi.log${if (messageChannelSuffix.isNotEmpty()) "." + messageChannelSuffix else ""}"
    val channel = BasicMessageChannel(messenger, channelName, getCodec())
    // The argument is sent as a one-element list.
    channel.send(listOf(logMessageArg)) {
      handleLogReply(callback, channelName, it)
    }
  }
}
