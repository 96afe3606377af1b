/*
 * Sends pairing, credential, Wi-Fi feature and consent events from Kotlin to Dart. Each public
 * method packs its arguments into a list in parameter order and passes it to send. send opens a
 * channel named after the method and turns Dart's reply into a Result for the caller's callback.
 * Methods without a return value map a successful reply to Unit, so only success or failure
 * reaches them.
 */
package app.quarozo

import com.torvatec.carconnectionevo.BridgeAccessCredentials
import com.torvatec.carconnectionevo.BridgeExtendedPairingInformation
import com.torvatec.carconnectionevo.BridgeFeatureService
import com.torvatec.carconnectionevo.BridgeFeatureServicesAvailabilityOverWifi
import com.torvatec.carconnectionevo.BridgeMessageCodec
import com.torvatec.carconnectionevo.BridgePairingInformation
import com.torvatec.carconnectionevo.BridgeToken
import com.torvatec.carconnectionevo.BridgeUserConsentState
import com.torvatec.carconnectionevo.BridgeVehicleFeatureServices
import com.torvatec.carconnectionevo.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
class BridgeCarConnectionEvoFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by BridgeCarConnectionEvoFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      // The same codec object backs the native API's channels, so every argument and reply type
      // sent here must be one it can encode.
      BridgeMessageCodec
    }
  }

  /** Asks Dart for a token to start pairing; Dart answers with the token or null. */
  fun sendPairingStartRequiresToken(pairingInformationArg: BridgePairingInformation, callback: (Result<BridgeToken?>) -> Unit) {
    // The reply value is cast to a nullable token, so a null answer arrives as success with null;
    // a value of another type throws ClassCastException inside the reply handler.
    send("sendPairingStartRequiresToken", listOf(pairingInformationArg)) { result -> callback(result.map { it as BridgeToken? }) }
  }

  fun sendPairingDidSucceed(pairingInformationArg: BridgePairingInformation, extendedPairingInformationArg: BridgeExtendedPairingInformation, tokenArg: BridgeToken, callback: (Result<Unit>) -> Unit) {
    // map {} discards the reply value and passes a failure through unchanged.
    send("sendPairingDidSucceed", listOf(pairingInformationArg, extendedPairingInformationArg, tokenArg)) { callback(it.map { }) }
  }

  fun sendPairingDidFailDueTo(tokenArg: BridgeToken, pairingInformationArg: BridgePairingInformation, callback: (Result<Unit>) -> Unit) {
    send("sendPairingDidFailDueTo", listOf(tokenArg, pairingInformationArg)) { callback(it.map { }) }
  }

  /**
   * Null is a valid argument and is sent as a null list element.
   */
  fun sendAccessCredentialsUpdated(accessCredentialsArg: BridgeAccessCredentials?, callback: (Result<Unit>) -> Unit) {
    send("sendAccessCredentialsUpdated", listOf(accessCredentialsArg)) { callback(it.map { }) }
  }

  fun sendFeatureServiceUpdatedOverWifi(featureServicesArg: List<BridgeFeatureService>, callback: (Result<Unit>) -> Unit) {
    send("sendFeatureServiceUpdatedOverWifi", listOf(featureServicesArg)) { callback(it.map { }) }
  }

  fun sendAvailabilityOverWifiUpdated(availabilityArg: BridgeFeatureServicesAvailabilityOverWifi, callback: (Result<Unit>) -> Unit) {
    send("sendAvailabilityOverWifiUpdated", listOf(availabilityArg)) { callback(it.map { }) }
  }

  fun sendVehicleFeatureServicesOverWifiUpdated(vehicleFeatureServicesArg: BridgeVehicleFeatureServices?, callback: (Result<Unit>) -> Unit) {
    send("sendVehicleFeatureServicesOverWifiUpdated", listOf(vehicleFeatureServicesArg)) { callback(it.map { }) }
  }

  fun sendUserConsentStateUpdated(stateArg: BridgeUserConsentState, callback: (Result<Unit>) -> Unit) {
    send("sendUserConsentStateUpdated", listOf(stateArg)) { callback(it.map { }) }
  }

  /**
   * A reply of two or more elements is an error (code, message, details); one element is the
   * return value; anything else means the channel is not connected.
   */
  private fun send(method: String, args: List<Any?>, callback: (Result<Any?>) -> Unit) {
    // An empty suffix adds nothing; with suffix "car1" the name for this call ends in
    // .sendPairingDidSucceed.car1, for example.
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection_evo.BridgeCarConnectionEvoFlutterApi.$method$separatedMessageChannelSuffix"
    // A new channel object is made for each call; only its name ties it to the Dart handler.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(args) {
      // A null reply, which the messenger gives when no Dart handler is listening, is not a List
      // and so becomes the connection error.
      if (it is List<*>) {
        if (it.size > 1) {
          // Needs at least three elements, with a String code and a String message; the details
          // may be null.
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          // An empty list gives success with null.
          callback(Result.success(it.firstOrNull()))
        }
      } else {
        callback(Result.failure(ChannelErrors.createConnectionError(channelName)))
      }
    }
  }
}
