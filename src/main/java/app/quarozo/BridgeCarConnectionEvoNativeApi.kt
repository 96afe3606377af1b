/*
 * Registers Kotlin handlers for Dart's configure2, start and stop calls, with one channel per
 * method. Each handler unpacks the arguments and calls the api. It replies with a one-element list
 * of null on success, or with ChannelErrors.wrapErrorAsList of the exception. Calling setUp with a
 * null api removes all three handlers, so the same call also tears them down.
 */
package app.quarozo

import com.torvatec.carconnectionevo.BridgeConfiguration
import com.torvatec.carconnectionevo.BridgeMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface BridgeCarConnectionEvoNativeApi {
  fun configure2(config: BridgeConfiguration)
  fun start()
  fun stop()

  companion object {
    /** The codec used by BridgeCarConnectionEvoNativeApi. */
    val codec: MessageCodec<Any?> by lazy {
      BridgeMessageCodec
    }

    /** Sets up an instance of `BridgeCarConnectionEvoNativeApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: BridgeCarConnectionEvoNativeApi?, messageChannelSuffix: String = "") {
      // Must match the suffix the Dart side uses, since the channel names have to be equal for
      // messages to arrive.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection_evo.BridgeCarConnectionEvoNativeApi.configure2$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Dart sends the configuration as the first list element; a message of another shape
            // throws before the try block, so no error reply is built for it here.
            val configArg = args[0] as BridgeConfiguration
            val wrapped: List<Any?> = try {
              api.configure2(configArg)
              // The single null element tells the Dart caller that the call succeeded with no
              // value.
              listOf(null)
            } catch (exception: Throwable) {
              // Catching Throwable means even errors get an answer instead of leaving Dart
              // waiting.
              ChannelErrors.wrapErrorAsList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection_evo.BridgeCarConnectionEvoNativeApi.start$separatedMessageChannelSuffix", codec)
        if (api != null) {
          // start takes no arguments, so the incoming message is ignored.
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.start()
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrors.wrapErrorAsList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection_evo.BridgeCarConnectionEvoNativeApi.stop$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            val wrapped: List<Any?> = try {
              api.stop()
              listOf(null)
            } catch (exception: Throwable) {
              ChannelErrors.wrapErrorAsList(exception)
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
