/*
 * Sends vehicle JSON info from Kotlin to a Dart handler over a basic message channel and reports
 * the outcome through a Result callback.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
class AlexaInCarVehicleJsonInfoServiceBridge(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by AlexaInCarVehicleJsonInfoServiceBridge. */
    val codec: MessageCodec<Any?> by lazy {
      AlexaInCarVehicleJsonInfoServiceBridgeCodec
    }
  }
  fun sendVehicleJsonInfo(alexaInCarVehicleJsonInfoArg: AlexaInCarVehicleJsonInfo, callback: (Result<Unit>) -> Unit) {
    val channelName = "dev.flutter.pigeon.com.bmw.alexaincar.flutterplugin.AlexaInCarVehicleJsonInfoServiceBridge.sendVehicleJsonInfo"
    // A new channel object is made on each call; only the name and codec link it to the Dart side.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(alexaInCarVehicleJsonInfoArg)) {
      // A reply list with more than one element is an error in code, message, details order. A
      // list with one element means success, and any non-list reply, such as null, becomes a
      // channel-error failure.
      if (it is List<*>) {
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(Unit))
        }
      } else {
        callback(Result.failure(FlutterError("channel-error",  "Unable to establish connection on channel.", "")))
      }
    }
  }
}
