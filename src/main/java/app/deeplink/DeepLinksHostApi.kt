package app.deeplink

import app.quarozo.ChannelErrors
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 */
interface DeepLinksHostApi {
  fun initialDeeplink(): DeepLink

  companion object {
    /** The codec used by DeepLinksHostApi. */
    val codec: MessageCodec<Any?> by lazy {
        DeepLinkCodec
    }
    /** Sets up an instance of `DeepLinksHostApi` to handle messages through the `binaryMessenger`. */
    fun setUp(binaryMessenger: BinaryMessenger, api: DeepLinksHostApi?, messageChannelSuffix: String = "") {
      // An empty suffix leaves the channel name unchanged. A suffix "a" makes the name end in
      // "initialDeeplink.a".
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.deeplinks.DeepLinksHostPlatform.initialDeeplink$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // A success reply is a one-element list holding the result.
              wrapped = listOf<Any?>(api.initialDeeplink())
            } catch (exception: Throwable) {
              // Any throwable becomes an error list, so the reply is always sent and no exception
              // escapes the handler.
              wrapped = ChannelErrors.wrapErrorAsList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // A null api clears the handler, so this channel stops answering.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
