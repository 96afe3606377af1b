package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated interface from Pigeon that represents a handler of messages from Flutter.
 */
interface AlexaInCarServiceBridgeBase {
  /** Starts the top-level service for the integration. */
  fun start(alexaInCarConfiguration: AlexaInCarConfiguration): ErrorResult
  /** Stops the top-level service for the integration. */
  fun stop()

  companion object {
    /** The codec used by AlexaInCarServiceBridgeBase. */
    val codec: MessageCodec<Any?> by lazy {
      AlexaInCarServiceBridgeBaseCodec
    }
    /** Sets up an instance of `AlexaInCarServiceBridgeBase` to handle messages from the
     * `binaryMessenger`. */
    fun setUp(binaryMessenger: BinaryMessenger, api: AlexaInCarServiceBridgeBase?) {
      // Each method has its own channel. Passing a null api clears both handlers.
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.AlexaInCarServiceBridgeBase.start", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // The configuration is the only argument, at index 0.
            val alexaInCarConfigurationArg = args[0] as AlexaInCarConfiguration
            // Success replies with a one-element list. Any Throwable from start is turned into an
            // error reply instead of escaping the handler.
            val wrapped: List<Any?> = try {
              listOf(api.start(alexaInCarConfigurationArg))
            } catch (exception: Throwable) {
              wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.AlexaInCarServiceBridgeBase.stop", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.stop()
              // stop has no result, so success replies with a list holding null.
              listOf(null)
            } catch (exception: Throwable) {
              wrapError(exception)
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
