package app.quarozo

import com.torvatec.carconnectionevo.BridgeQuaroZoState
import com.torvatec.carconnectionevo.BridgeMessageCodec
import com.torvatec.carconnectionevo.FlutterError
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
class QuaroZoFlutterApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
  companion object {
    /** The codec used by QuaroZoFlutterApi. */
    val codec: MessageCodec<Any?> by lazy {
      BridgeMessageCodec
    }
  }

  fun onPairableVehicleAvailable(pairableVehicleAvailableArg: Boolean, callback: (Result<Unit>) -> Unit) {
    send("onPairableVehicleAvailable", listOf(pairableVehicleAvailableArg)) { callback(it.map { }) }
  }

  fun onQuaroZoStateUpdated(stateArg: BridgeQuaroZoState, callback: (Result<Unit>) -> Unit) {
    send("onQuaroZoStateUpdated", listOf(stateArg)) { callback(it.map { }) }
  }

  /**
   * A reply of two or more elements is an error (code, message, details); one element is the
   * return value; anything else means the channel is not connected.
   */
  private fun send(method: String, args: List<Any?>, callback: (Result<Any?>) -> Unit) {
    val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
    val channelName = "dev.flutter.pigeon.com.bmw.car_connection_evo.QuaroZoFlutterApi.$method$separatedMessageChannelSuffix"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(args) {
      if (it is List<*>) {
        if (it.size > 1) {
          callback(Result.failure(FlutterError(it[0] as String, it[1] as String, it[2] as String?)))
        } else {
          callback(Result.success(it.firstOrNull()))
        }
      } else {
        callback(Result.failure(ChannelErrors.createConnectionError(channelName)))
      }
    }
  }
}
