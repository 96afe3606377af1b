/*
 * Lets Flutter call a native initialize method over one basic message channel. setUp builds the
 * channel name and then either registers a handler that forwards to the api or clears the handler.
 * Each incoming message is decoded with the shared codec, passed to initialize, and answered with
 * a list.
 */
package welnonix.channel

import app.quarozo.ChannelErrors
import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import com.torvatec.welnonix.flutterplugin.WelnoNixMessageCodec

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface WelnoNixHostApi {
    /**
     * Initializes the native logging service.
     *
     * @param config the WelnoNixConfiguration containing logging config.
     */
    fun initialize(config: WelnoNixConfiguration)

    companion object {
        // The codec is created once, on the first getCodec call, and shared by every channel.
        private val codecLazy = lazy { createCodec() }

        private fun createCodec(): MessageCodec<Any?> = WelnoNixMessageCodec

        @Suppress("LocalVariableName")
        fun getCodec(): MessageCodec<Any?> = codecLazy.value

        /** Sets up an instance of `WelnoNixHostApi` to handle communication to and from Flutter. */
        @Suppress("LocalVariableName")
        @JvmOverloads
        fun setUp(
            binaryMessenger: BinaryMessenger,
            api: WelnoNixHostApi?,
            messageChannelSuffix: String = "",
        ) {
            // For example, the suffix "main" makes the name end in "initialize.main", while an
            // empty suffix leaves it ending in "initialize".
            val separatedMessageChannelSuffix =
                if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            val channel =
                BasicMessageChannel<Any?>(
                    binaryMessenger,
                    "dev.flutter.pigeon.com.bmw.native_logging.WelnoNixHostApi.initialize$separatedMessageChannelSuffix",
                    getCodec(),
                )
            if (api != null) {
                channel.setMessageHandler { message, reply ->
                    handleInitialize(api, message, reply)
                }
            } else {
                // A null api unregisters the handler, so later messages on this name go unhandled.
                channel.setMessageHandler(null)
            }
        }

        private fun handleInitialize(
            api: WelnoNixHostApi,
            message: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            // The message must be a list whose first element is the configuration. Any other shape
            // throws here, before the try, so that failure is not wrapped.
            val args = message as List<Any?>
            val configArg = args[0] as WelnoNixConfiguration
            val wrapped: List<Any?> =
                try {
                    api.initialize(configArg)
                    // A one-element list holding null signals success to Flutter.
                    listOf(null)
                } catch (exception: Throwable) {
                    // Any Throwable, errors included, becomes an error list instead of escaping
                    // the handler.
                    ChannelErrors.wrapErrorAsList(exception)
                }
            reply.reply(wrapped)
        }
    }
}
