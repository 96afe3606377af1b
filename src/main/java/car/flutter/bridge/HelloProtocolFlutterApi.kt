/*
 * Sends the hello protocol's state changes and request results to Dart, one message per call. Each
 * public method forwards its single argument to send. send builds the method's channel name, opens
 * a channel with the shared codec and turns Dart's reply into the caller's Result<Unit> through
 * handleReply.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeHelloProtocolConnectionState
import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.BridgeUserConsentResult
import com.torvatec.car_connection.BridgeWiFiCredentialsExchangeResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Reports the hello protocol's connection state and its request results to Flutter.
 */
class HelloProtocolFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    val codec: MessageCodec<Any?> by lazy { BridgeMessageCodec }
  }

  private fun send(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    // With method sendUserConsentResultRetrieved and suffix "a", the name ends
    // ...HelloProtocolFlutterApi.sendUserConsentResultRetrieved.a; with no suffix it ends at the
    // method.
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.HelloProtocolFlutterApi.$method$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // A reply list of more than one element becomes a FlutterError, and a reply that is not a list
    // becomes a channel-error failure.
    channel.send(args) { handleReply<Unit?>({ callback(it.map { }) }, channelName, it) }
  }

  fun sendBridgeHelloProtocolConnectionStateChanged(
    stateArg: BridgeHelloProtocolConnectionState,
    callback: (Result<Unit>) -> Unit
  ) {
    send("sendBridgeHelloProtocolConnectionStateChanged", listOf(stateArg), callback)
  }

  fun sendUserConsentResultRetrieved(resultArg: BridgeUserConsentResult, callback: (Result<Unit>) -> Unit) {
    send("sendUserConsentResultRetrieved", listOf(resultArg), callback)
  }

  fun sendWifiCredentialsExchangeResultRetrieved(
    resultArg: BridgeWiFiCredentialsExchangeResult,
    callback: (Result<Unit>) -> Unit
  ) {
    send("sendWifiCredentialsExchangeResultRetrieved", listOf(resultArg), callback)
  }
}
