/*
 * Notifies the Flutter side about the lifecycle of device links: opening, data sent and send
 * failures, closing, data received, and download start, finish and failure. Each instance method
 * builds a channel name from its own method name and the optional suffix, opens a fresh
 * BasicMessageChannel with the codec shared through the companion, and sends its arguments as a
 * list. The matching companion handler turns the reply into a Result for the callback. onOpen is
 * the only call that expects a value back, a BridgeOpenLinkResult; every other call completes with
 * Unit on success.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.BridgeOpenLinkResult
import com.torvatec.car_connection.BridgeSmartDeviceLinkData
import com.torvatec.car_connection.BridgeSmartDeviceLinkException
import com.torvatec.car_connection.BridgeTransferData
import com.torvatec.car_connection.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * binaryMessenger carries every channel this class opens; messageChannelSuffix lets several
 * instances use separate channel names on the same messenger.
 */
class SmartDeviceLinkFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    /**
     * Holds the codec object, resolved on the first call to getCodec and then reused by every
     * channel this class opens.
     */
    private val apiLazy: Lazy<BridgeMessageCodec> = lazy { createApi() }

    /** Codec shared by all channels of this API. */
    @Suppress("UNCHECKED_CAST")
    fun getCodec(): MessageCodec<Any?> {
      // The cast only changes the declared type so that BasicMessageChannel<Any?> accepts the
      // codec; no conversion happens.
      return apiLazy.value as MessageCodec<Any?>
    }

    fun createApi(): BridgeMessageCodec {
      return BridgeMessageCodec
    }

    /** Handles the Flutter reply to [onOpen]. */
    fun handleOpenReply(callback: (Result<BridgeOpenLinkResult?>) -> Unit, channelName: String, reply: Any?) {
      if (reply is List<*>) {
        // Two or more elements mean the Flutter side reported an error, and code, message and
        // details are read from the first three positions.
        if (reply.size > 1) {
          val code: String = reply[0] as String
          val message: String = reply[1] as String
          val details: String? = reply[2] as String?
          callback(Result.failure(FlutterError(code, message, details)))
        } else if (reply[0] == null) {
          // A one-element list holding null still fails here, because onOpen promises a non-null
          // BridgeOpenLinkResult.
          callback(Result.failure(FlutterError("null-error", "Flutter api returned null value for non-null return value.", "")))
        } else {
          // The codec must have decoded this element into a BridgeOpenLinkResult; any other type
          // makes the cast throw instead of reaching the callback.
          val output = reply[0] as BridgeOpenLinkResult
          callback(Result.success(output))
        }
      } else {
        // A reply that is not a list, such as null, becomes the connection error for this channel
        // name.
        callback(Result.failure(createConnectionError(channelName)))
      }
    }

    /** Handles the Flutter reply to [onDataSent]. */
    fun handleDataSentReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Error and connection rules match handleOpenReply, but a short list counts as success with
      // Unit whatever it holds, since onDataSent returns nothing.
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

    /** Handles the Flutter reply to [onDataSentError]. */
    fun handleDataSentErrorReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // An error that the Flutter side returns for this error report still reaches the callback as
      // a failed Result, separate from the exception that was reported.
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

    /** Handles the Flutter reply to [onClose]. */
    fun handleCloseReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Close replies follow the Unit pattern: an error list of two or more items fails, a shorter
      // list succeeds, and anything else is a connection failure.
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

    /** Handles the Flutter reply to [onReceived]. */
    fun handleReceivedReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Success here only confirms that the Flutter side accepted the received data; no data comes
      // back.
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

    /** Handles the Flutter reply to [onDownloadStart]. */
    fun handleDownloadStartReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Reply for a download start; the code, message and details positions match every other
      // handler in this companion.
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

    /** Handles the Flutter reply to [onDownloadFinished]. */
    fun handleDownloadFinishedReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Finished-download replies have the same three outcomes, and the path that was sent is not
      // returned.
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

    /** Handles the Flutter reply to [onDownloadError]. */
    fun handleDownloadErrorReply(callback: (Result<Unit?>) -> Unit, channelName: String, reply: Any?) {
      // Last of the Unit handlers; all of them differ only in which method they serve.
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

  /** Sent on the flutter side when a new transfer channel is being open */
  fun onOpen(linkDataArg: BridgeSmartDeviceLinkData, callback: (Result<BridgeOpenLinkResult?>) -> Unit) {
    // Example: suffix "main" makes the channel name end in
    // "SmartDeviceLinkFlutterApi.onOpen.main"; without a suffix the name ends at onOpen.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onOpen$separatedMessageChannelSuffix"
    // A new channel object is created on every call, so the instance keeps no per-channel state
    // between calls.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // The link data is the only list element; handleOpenReply decides whether the callback gets a
    // result or an error.
    channel.send(listOf(linkDataArg)) { handleOpenReply(callback, channelName, it) }
  }

  /** Sent on the flutter side whenever a new message has been sent successfully */
  fun onDataSent(
    linkIdArg: String,
    sequenceIdArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onDataSent$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // The pair is sent in parameter order, link id first, and list position is the only thing that
    // tells the two values apart.
    channel.send(listOf(linkIdArg, sequenceIdArg)) { handleDataSentReply(callback, channelName, it) }
  }

  /** Sent on the flutter side whenever a send process has been failed */
  fun onDataSentError(
    errorArg: BridgeSmartDeviceLinkException,
    linkIdArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onDataSentError$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // Error first, link id second; the error object is encoded by the shared codec like any other
    // element.
    channel.send(listOf(errorArg, linkIdArg)) { handleDataSentErrorReply(callback, channelName, it) }
  }

  /** Sent on the flutter side when the transfer channel is being closed */
  fun onClose(
    linkDataArg: BridgeSmartDeviceLinkData,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onClose$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // Closing sends the same BridgeSmartDeviceLinkData type that onOpen sends, as the list's only
    // element.
    channel.send(listOf(linkDataArg)) { handleCloseReply(callback, channelName, it) }
  }

  /** Sent on the flutter side whenever a new message has been received successfully */
  fun onReceived(
    transferDataArg: BridgeTransferData,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onReceived$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // One BridgeTransferData element per call; the callback learns only whether the Flutter side
    // accepted it.
    channel.send(listOf(transferDataArg)) { handleReceivedReply(callback, channelName, it) }
  }

  /** Sent on the flutter side when a download has been started */
  fun onDownloadStart(
    linkIdArg: String,
    channelArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onDownloadStart$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // Link id, then channel name, both plain strings, so the codec needs no custom type for this
    // message.
    channel.send(listOf(linkIdArg, channelArg)) { handleDownloadStartReply(callback, channelName, it) }
  }

  /** Sent on the flutter side when a download has been finished */
  fun onDownloadFinished(
    linkIdArg: String,
    pathArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onDownloadFinished$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // The path is passed on as a string; nothing here checks that it exists.
    channel.send(listOf(linkIdArg, pathArg)) { handleDownloadFinishedReply(callback, channelName, it) }
  }

  /** Sent on the flutter side when a download has been failed */
  fun onDownloadError(
    linkIdArg: String,
    messageArg: String,
    callback: (Result<Unit?>) -> Unit
  ) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.SmartDeviceLinkFlutterApi.onDownloadError$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, getCodec())
    // Link id, then message text; the reply goes through handleDownloadErrorReply like the other
    // download notices.
    channel.send(listOf(linkIdArg, messageArg)) { handleDownloadErrorReply(callback, channelName, it) }
  }
}
