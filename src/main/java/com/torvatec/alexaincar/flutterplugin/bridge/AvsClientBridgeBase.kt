/*
 * Calls the Dart-side AVS client over Flutter message channels. Each public method names a channel
 * and passes its arguments to send, which decodes the reply into a Result for the callback.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin:
 * the AVS client on the Dart side.
 */
class AvsClientBridgeBase(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by AvsClientBridgeBase. */
    val codec: MessageCodec<Any?> by lazy {
      // Built once on first use and shared by every channel this class opens.
      AvsClientBridgeBaseCodec
    }
  }

  fun getPayload(avsPayloadIdArg: AvsPayloadId, callback: (Result<AvsDirectiveResponse>) -> Unit) {
    send("getPayload", listOf(avsPayloadIdArg), callback)
  }

  /**
   * The call takes no arguments, so null goes out instead of a list.
   */
  fun getSettings(callback: (Result<AvsSettingsResponse>) -> Unit) {
    send("getSettings", null, callback)
  }

  fun sendPlayerEvent(avsEventArg: AvsEvent, callback: (Result<AvsDirectiveResponse>) -> Unit) {
    send("sendPlayerEvent", listOf(avsEventArg), callback)
  }

  fun sendControllerEvent(avsEventArg: AvsEvent, callback: (Result<AvsDirectiveResponse>) -> Unit) {
    send("sendControllerEvent", listOf(avsEventArg), callback)
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T> send(method: String, args: List<Any?>?, callback: (Result<T>) -> Unit) {
    val channelName = "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.AvsClientBridgeBase.$method"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // The reply is decoded by its shape. More than one element means an error given as code,
    // message and details. A single null element is refused because the return value is non-null.
    // Otherwise element 0 is the value. A reply that is not a list is reported as a channel error.
    channel.send(args) {
      if (it is List<*>) {
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else if (it[0] == null) {
          callback(Result.failure(FlutterError("null-error", "Flutter api returned null value for non-null return value.", "")))
        } else {
          callback(Result.success(it[0] as T))
        }
      } else {
        callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
      }
    }
  }
}
