package app.plugins.car

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Deeplinks channel: while the native platform waits for requests
 * this channel will respond
 */
/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 */
interface DeepLinksHostApi {
  fun getInitialDeeplink(): DeepLink?

  companion object {
    /** The codec used by DeepLinksHostApi. */
    val codec: MessageCodec<Any?> by lazy {
      DeepLinkMessageCodec
    }

    /** Sets up an instance of `DeepLinksHostApi` to handle messages through the `binaryMessenger`. */
    fun setUp(binaryMessenger: BinaryMessenger, api: DeepLinksHostApi?, messageChannelSuffix: String = "") {
      // A non-empty suffix is joined with a dot; an empty one leaves the bare channel name.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.deeplinks.DeepLinksHostPlatform.initialDeeplink" + separatedMessageChannelSuffix,
            codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // A success reply is a one-element list holding the result, which may be null.
              wrapped = listOf<Any?>(api.getInitialDeeplink())
            } catch (exception: Throwable) {
              // Any Throwable becomes an error list, so the caller always gets a reply.
              wrapped = VehicleIdentificationSource.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // A null api clears the handler, so messages on this channel are no longer answered.
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
