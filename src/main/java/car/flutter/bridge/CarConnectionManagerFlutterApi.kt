/*
 * Pushes car connection events from Android to the Dart side; nothing here receives calls from
 * Dart. Every public method puts its arguments in a list in parameter order and passes it to send
 * with its own name. That name is also the last part of the channel name. send opens a
 * BasicMessageChannel on the shared messenger and codec for that one call, then hands Dart's reply
 * to handleReply, so each callback ends in a success or a FlutterError.
 */
package car.flutter.bridge

import com.torvatec.car_connection.BridgeCarNetworkConnectionChanged
import com.torvatec.car_connection.BridgeConnectionChanged
import com.torvatec.car_connection.BridgeHeadunitType
import com.torvatec.car_connection.BridgeMessageCodec
import com.torvatec.car_connection.BridgePairingAborted
import com.torvatec.car_connection.BridgeSystemInformation
import com.torvatec.car_connection.BridgeVehicleInformation
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Reports the car connection's events to Flutter, one channel per method.
 */
class CarConnectionManagerFlutterApi(
  private val binaryMessenger: BinaryMessenger,
  private val messageChannelSuffix: String = ""
) {
  companion object {
    /**
     * Lazy and shared by all instances; every channel that send opens encodes its Bridge arguments
     * with this codec.
     */
    val codec: MessageCodec<Any?> by lazy { BridgeMessageCodec }
  }

  private fun send(method: String, args: List<Any?>, callback: (Result<Unit>) -> Unit) {
    // An empty suffix adds nothing. A suffix such as "car1" turns the sendVinAvailable channel
    // into ...CarConnectionManagerFlutterApi.sendVinAvailable.car1, so the Dart side must use the
    // same suffix.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection.CarConnectionManagerFlutterApi.$method$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    // handleReply yields Result<Unit?>. map turns a success into plain Unit, and failures pass
    // through unchanged.
    channel.send(args) { handleReply<Unit?>({ callback(it.map { }) }, channelName, it) }
  }

  fun sendVinAvailable(vinArg: String, callback: (Result<Unit>) -> Unit) {
    send("sendVinAvailable", listOf(vinArg), callback)
  }

  fun sendConnectingToCarWiFi(ssidArg: String, callback: (Result<Unit>) -> Unit) {
    send("sendConnectingToCarWiFi", listOf(ssidArg), callback)
  }

  fun sendTokenRequired(
    systemInformationArg: BridgeSystemInformation,
    newTokenRequiredArg: Boolean,
    callback: (Result<Unit>) -> Unit
  ) {
    send("sendTokenRequired", listOf(systemInformationArg, newTokenRequiredArg), callback)
  }

  fun sendVehicleInformationReceived(vehicleInformationArg: BridgeVehicleInformation, callback: (Result<Unit>) -> Unit) {
    send("sendVehicleInformationReceived", listOf(vehicleInformationArg), callback)
  }

  fun sendBluetoothHandshakeSuccess(headunitTypeArg: BridgeHeadunitType, callback: (Result<Unit>) -> Unit) {
    send("sendBluetoothHandshakeSuccess", listOf(headunitTypeArg), callback)
  }

  fun sendPairingAborted(pairingAbortedArg: BridgePairingAborted, callback: (Result<Unit>) -> Unit) {
    send("sendPairingAborted", listOf(pairingAbortedArg), callback)
  }

  fun sendCarNetworkConnectionChanged(
    connectionChangedArg: BridgeCarNetworkConnectionChanged,
    callback: (Result<Unit>) -> Unit
  ) {
    send("sendCarNetworkConnectionChanged", listOf(connectionChangedArg), callback)
  }

  fun sendConnectionChanged(connectionChangedArg: BridgeConnectionChanged, callback: (Result<Unit>) -> Unit) {
    send("sendConnectionChanged", listOf(connectionChangedArg), callback)
  }
}
