/*
 * Passes car data responses and request errors from the Android side to the Flutter side over
 * message channels. Each call builds a channel name from its own method name plus the optional
 * suffix, opens a BasicMessageChannel with the shared codec and sends its arguments as a list. A
 * companion handler then turns Flutter's reply into a Result for the caller's callback.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeCarDataError
import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class CarDataServerFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    /**
     * Created on first use and reused after that; Kotlin's default lazy mode synchronizes that
     * first read, so every channel gets the same codec instance.
     */
    private val apiLazy: Lazy<BridgeMessageCodec> = lazy { createApi() }

    /** Codec shared by all channels of this API. */
    @Suppress("UNCHECKED_CAST")
    fun getCodec(): MessageCodec<Any?> {
      return apiLazy.value as MessageCodec<Any?>
    }

    fun createApi(): BridgeMessageCodec {
      return BridgeMessageCodec
    }

    /** Handles the Flutter reply to [onResponseMessageReceived]. */
    fun handleResponseMessageReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      if (reply is List<*>) {
        // A list of two or more elements is an error reply, read by position as code, message and
        // details; a shorter list means the call finished, and its content is ignored because the
        // method returns nothing.
        if (reply.size > 1) {
          val code: String = reply[0] as String
          val message: String = reply[1] as String
          val details: String? = reply[2] as String?
          callback(Result.failure(FlutterError(code, message, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // Any reply that is not a list, including null, is reported as the connection error built
        // from this channel's name.
        callback(Result.failure(createConnectionError(channelName)))
      }
    }

    /** Handles the Flutter reply to [onErrorMessageReceived]. */
    fun handleErrorMessageReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      if (reply is List<*>) {
        if (reply.size > 1) {
          val code: String = reply[0] as String
          val message: String = reply[1] as String
          val details: String? = reply[2] as String?
          callback(Result.failure(FlutterError(code, message, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(createConnectionError(channelName)))
      }
    }
  }

  /** Report a new car data response */
  fun onResponseMessageReceived(
    propertyNameArg: String,
    dataArg: String,
    vinArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    // Suffix "car1" gives a name ending in "onResponseMessageReceived.car1"; an empty suffix adds
    // nothing, so no dot is left dangling.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerFlutterApi.onResponseMessageReceived$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // Arguments go as one list in parameter order, and the callback runs only when the reply
    // arrives, through handleResponseMessageReply.
    channel.send(listOf(propertyNameArg, dataArg, vinArg)) { handleResponseMessageReply(callback, channelName, it) }
  }

  /** Report a request with an error */
  fun onErrorMessageReceived(
    errorArg: BridgeCarDataError,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.CarDataServerFlutterApi.onErrorMessageReceived$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // The error object is the list's only element, and its encoding is left to the codec from
    // getCodec.
    channel.send(listOf(errorArg)) { handleErrorMessageReply(callback, channelName, it) }
  }
}
