/*
 * Sends analytics events from Kotlin to the Dart side with one channel send per event, and turns
 * each reply into a Result for the caller's callback.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
class AlexaInCarAnalyticsServiceBridge(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by AlexaInCarAnalyticsServiceBridge. */
    val codec: MessageCodec<Any?> by lazy {
      AlexaInCarAnalyticsServiceBridgeCodec
    }
  }
  fun sendEvent(eventArg: AnalyticsEvent, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.AlexaInCarAnalyticsServiceBridge.sendEvent"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(eventArg)) {
      if (it is List<*>) {
        // A reply with more than one element carries code, message and details in that order; a
        // single element means success.
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        // A reply that is not a list, such as the null returned when nothing handles the channel
        // on the Dart side, becomes a channel-error failure.
        callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
      }
    }
  }
}
