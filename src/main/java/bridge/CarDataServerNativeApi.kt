/*
 * Connects the four car-data operations of a CarDataServerNativeApi implementation to Flutter by
 * registering one BasicMessageChannel handler per operation on the given BinaryMessenger. Each
 * handler reads the incoming argument list, calls the matching api method and replies with a list.
 * On success that list holds the result, or null for operations with no result. When the call
 * throws, it holds PigeonReplyWrapper.wrapError of the exception. Passing a null api to setUp
 * clears the same four handlers, so the same call also tears the bindings down.
 */
package bridge

import car.flutter.bridge.ChannelErrorFactory as PigeonReplyWrapper
import com.torvatec.car_connection.BridgeMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Native API exposed to Flutter over message channels for car data.
 */
interface CarDataServerNativeApi {
  /**
   * Registers a listener for the data identified by [dataKey] with the given
   * interval in milliseconds.
   */
  fun registerListener(dataKey: String, timeIntervalInMilliseconds: Long)

  /**
   * Unregisters the listener for [dataKey].
   */
  fun unregisterListener(dataKey: String)

  /**
   * Requests a single value of the data identified by [dataKey].
   */
  fun requestValue(dataKey: String)

  /**
   * Whether a car data server connection is currently established.
   */
  fun isConnected(): Boolean

  companion object {
    /**
     * The codec used by CarDataServerNativeApi.
     */
    val codec: MessageCodec<Any?> by lazy { BridgeMessageCodec }

    /**
     * Sets up an instance of `CarDataServerNativeApi` to handle messages through the `binaryMessenger`.
     */
    @Suppress("UNCHECKED_CAST")
    fun setUp(
        binaryMessenger: BinaryMessenger,
        api: CarDataServerNativeApi?,
        messageChannelSuffix: String = ""
    ) {
      // An empty suffix adds nothing, while a suffix such as "car2" becomes ".car2" after the
      // method name. This lets several api instances sit on one messenger under distinct channel
      // names.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      block@ run {
        // Each channel gets its own background task queue, so its handler runs off the platform
        // main thread. The api methods must therefore tolerate being called from a background
        // thread.
        val taskQueue = binaryMessenger.makeBackgroundTaskQueue()
        val channel =
            BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerNativeApi.isConnected$separatedMessageChannelSuffix",
                codec,
                taskQueue)
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // Success is wrapped as a one-element list such as [true]. Catching Throwable turns
              // any exception from the api into an error reply instead of letting it escape the
              // handler.
              wrapped = listOf<Any?>(api.isConnected())
            } catch (exception: Throwable) {
              wrapped = PigeonReplyWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          // With a null api the handler is removed, so messages on this channel are no longer
          // dispatched to any implementation.
          channel.setMessageHandler(null)
        }
      }
      block@ run {
        val taskQueue = binaryMessenger.makeBackgroundTaskQueue()
        val channel =
            BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerNativeApi.requestValue$separatedMessageChannelSuffix",
                codec,
                taskQueue)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive positionally, and element 0 is the data key.
            val dataKeyArg = args[0] as String
            var wrapped: List<Any?>
            try {
              api.requestValue(dataKeyArg)
              // requestValue returns nothing, so success is signalled with [null], keeping the
              // one-element shape of a success reply.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonReplyWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      block@ run {
        val taskQueue = binaryMessenger.makeBackgroundTaskQueue()
        val channel =
            BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerNativeApi.registerListener$separatedMessageChannelSuffix",
                codec,
                taskQueue)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val dataKeyArg = args[0] as String
            val timeIntervalInMillisecondsArg =
                args[1].let { if (it is Int) it.toLong() else it as Long }
            var wrapped: List<Any?>
            try {
              api.registerListener(dataKeyArg, timeIntervalInMillisecondsArg)
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonReplyWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      block@ run {
        val taskQueue = binaryMessenger.makeBackgroundTaskQueue()
        val channel =
            BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerNativeApi.unregisterListener$separatedMessageChannelSuffix",
                codec,
                taskQueue)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val dataKeyArg = args[0] as String
            var wrapped: List<Any?>
            try {
              api.unregisterListener(dataKeyArg)
              // As with the other operations that return nothing, success replies [null] and a
              // thrown exception becomes the wrapError reply.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = PigeonReplyWrapper.wrapError(exception)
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
