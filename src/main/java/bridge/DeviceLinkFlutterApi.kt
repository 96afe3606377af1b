/*
 * Sends connection lifecycle and data events from native code to Flutter. Each instance method
 * builds a channel name from a fixed method name plus the optional suffix, opens a
 * BasicMessageChannel with the shared codec and sends its arguments as a positional list. When
 * Flutter answers, the matching companion handler turns the reply into a Result and passes it to
 * the caller's callback, which runs after send has returned. All five handlers apply the same
 * rule: a list of more than one element is an error, a shorter list is success, and a non-list
 * reply is a channel error.
 */
package bridge

import com.torvatec.car_connection.BridgeDeviceLinkConnectionErrorCode
import com.torvatec.car_connection.BridgeLogRecord
import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.BridgeTarget
import com.torvatec.car_connection.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Holds only the messenger and suffix, so no per-call state is kept and a new channel object is
 * created for every send.
 */
@Suppress("UNCHECKED_CAST")
class DeviceLinkFlutterApi(
    private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = ""
) {
  companion object {
    /** The codec used by DeviceLinkFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      // This is the same codec object CarDataServerNativeApi uses, so BridgeTarget,
      // BridgeLogRecord and the error code enum must all be encodable by it.
      BridgeMessageCodec
    }

    /**
     * Handles the reply to onConnected
     */
    fun handleConnectedReply(
      callback: (Result<Unit>) -> Unit,
      channelName: String,
      message: Any?,
    ) {
      if (message is List<*>) {
        // More than one element means Flutter reported an error. Element 0 is the code, element 1
        // the message and element 2 the optional details, and together they become a FlutterError
        // failure.
        if (message.size > 1) {
          val code: String = message[0] as String
          val msg: String = message[1] as String
          val details: String? = message[2] as String?
          callback(Result.failure(FlutterError(code, msg, details)))
        } else {
          // A reply of one or zero elements, such as [null] for a call with no result, counts as
          // success.
          callback(Result.success(Unit))
        }
      } else {
        // Anything that is not a list, including a null reply, becomes a channel error built from
        // the channel name, so the failure identifies which call it came from.
        callback(Result.failure(PigeonReplyWrapper.channelError(channelName)))
      }
    }

    /**
     * Handles the reply to onConnectionError
     */
    fun handleConnectionErrorReply(
      callback: (Result<Unit>) -> Unit,
      channelName: String,
      message: Any?,
    ) {
      // Uses the same decoding as handleConnectedReply; only the channel name passed in
      // distinguishes the resulting error.
      if (message is List<*>) {
        if (message.size > 1) {
          val code: String = message[0] as String
          val msg: String = message[1] as String
          val details: String? = message[2] as String?
          callback(Result.failure(FlutterError(code, msg, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(PigeonReplyWrapper.channelError(channelName)))
      }
    }

    /**
     * Handles the reply to onDataReceived
     */
    fun handleDataReceivedReply(
      callback: (Result<Unit>) -> Unit,
      channelName: String,
      message: Any?,
    ) {
      // Uses the same decoding as handleConnectedReply, applied to onDataReceived replies.
      if (message is List<*>) {
        if (message.size > 1) {
          val code: String = message[0] as String
          val msg: String = message[1] as String
          val details: String? = message[2] as String?
          callback(Result.failure(FlutterError(code, msg, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(PigeonReplyWrapper.channelError(channelName)))
      }
    }

    /**
     * Handles the reply to onDisconnected
     */
    fun handleDisconnectedReply(
      callback: (Result<Unit>) -> Unit,
      channelName: String,
      message: Any?,
    ) {
      // Uses the same decoding as handleConnectedReply, applied to onDisconnected replies.
      if (message is List<*>) {
        if (message.size > 1) {
          val code: String = message[0] as String
          val msg: String = message[1] as String
          val details: String? = message[2] as String?
          callback(Result.failure(FlutterError(code, msg, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(PigeonReplyWrapper.channelError(channelName)))
      }
    }

    /**
     * Handles the reply to onJsonReceived
     */
    fun handleJsonReceivedReply(
      callback: (Result<Unit>) -> Unit,
      channelName: String,
      message: Any?,
    ) {
      // Uses the same decoding as handleConnectedReply, applied to onJsonReceived replies.
      if (message is List<*>) {
        if (message.size > 1) {
          val code: String = message[0] as String
          val msg: String = message[1] as String
          val details: String? = message[2] as String?
          callback(Result.failure(FlutterError(code, msg, details)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(PigeonReplyWrapper.channelError(channelName)))
      }
    }
  }

  /**
   * Callback when Bridge is Connected
   */
  fun onConnected(deviceLinkAppArg: BridgeTarget, callback: (Result<Unit>) -> Unit) {
    // A suffix "a" yields a name ending in "onConnected.a". If no Flutter handler is registered
    // under that exact name, the reply is not a list and the callback receives a channel error.
    val separatedMessageChannelSuffix: String =
      if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName: String =
      "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onConnected$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // The target is sent as a one-element list. The lambda runs when Flutter replies and forwards
    // the decoded Result to callback.
    channel.send(listOf(deviceLinkAppArg)) {
      handleConnectedReply(
          callback,
          channelName,
          it,
      )
    }
  }

  /**
   * Callback when Bridge Connection error happened
   */
  fun onConnectionError(
    errorArg: BridgeDeviceLinkConnectionErrorCode,
    messageArg: String,
    deviceLinkAppArg: BridgeTarget,
    callback: (Result<Unit>) -> Unit,
  ) {
    val separatedMessageChannelSuffix: String =
      if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName: String =
      "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onConnectionError$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Arguments are positional, so their order of error code, message, then target must match what
    // the receiving side unpacks.
    channel.send(listOf(errorArg, messageArg, deviceLinkAppArg)) {
      handleConnectionErrorReply(
          callback,
          channelName,
          it,
      )
    }
  }

  /**
   * Callback when Data is Received from the App
   */
  fun onDataReceived(deviceLinkDataArg: BridgeLogRecord, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix: String =
      if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName: String =
      "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onDataReceived$separatedMessageChannelSuffix"
    // A fresh channel is built for each record sent, and nothing is cached between calls.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(deviceLinkDataArg)) {
      handleDataReceivedReply(
          callback,
          channelName,
          it,
      )
    }
  }

  /**
   * Callback when Bridge Disconnects
   */
  fun onDisconnected(deviceLinkAppArg: BridgeTarget, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix: String =
      if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName: String =
      "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onDisconnected$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(deviceLinkAppArg)) {
      handleDisconnectedReply(
          callback,
          channelName,
          it,
      )
    }
  }

  /**
   * Callback when JSON Data is Received from the App
   */
  fun onJsonReceived(deviceLinkDataArg: BridgeLogRecord, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix: String =
      if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName: String =
      "dev.flutter.pigeon.com.bmw.car_connection.DeviceLinkFlutterApi.onJsonReceived$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // Takes the same BridgeLogRecord argument as onDataReceived but uses a separate channel name,
    // so the two kinds of record arrive at different Flutter handlers.
    channel.send(listOf(deviceLinkDataArg)) {
      handleJsonReceivedReply(
          callback,
          channelName,
          it,
      )
    }
  }
}
