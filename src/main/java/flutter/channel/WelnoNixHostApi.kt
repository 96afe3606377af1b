/*
 * Exposes initialize to Dart: setUp binds a handler on a BasicMessageChannel that decodes the
 * configuration, calls the supplied WelnoNixHostApi and replies with the outcome.
 */
package flutter.channel

import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import com.torvatec.welnonix.flutterplugin.WelnoNixMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface WelnoNixHostApi {
  fun initialize(config: WelnoNixConfiguration)

  companion object {
    private val codecLazy = lazy { WelnoNixMessageCodec }

    fun getCodec(): MessageCodec<Any?> { return codecLazy.value }

    @Suppress("LocalVariableName")
    fun setUp(binaryMessenger: BinaryMessenger, api: WelnoNixHostApi?, messageChannelSuffix: String = "") {
      // A non-empty suffix goes after a dot, e.g. "x" gives initialize.x; an empty one adds
      // nothing.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.native_logging.WelnoNixHostApi.initialize$separatedMessageChannelSuffix", getCodec())
        // A null api clears the handler, so messages on this channel are no longer handled here.
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The configuration is the first element of the argument list decoded by the codec.
            val configArg = args[0] as WelnoNixConfiguration
            var wrapped: List<Any?>
            try {
              api.initialize(configArg)
              // listOf(null) is the success reply; any Throwable from initialize is caught and the
              // list from wrapError is sent instead, so every message gets a reply.
              wrapped = listOf(null)
            } catch (exception: Throwable) {
              wrapped = wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
