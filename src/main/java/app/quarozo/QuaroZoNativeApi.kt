/*
 * Routes Dart calls for paired-vehicle checks, pairing and Bluetooth-adapter updates to a
 * QuaroZoNativeApi implementation. setUp registers one channel per method through the local handle
 * helper. With a null api, each channel's handler is removed instead.
 */
package app.quarozo

import com.torvatec.carconnectionevo.BridgeMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface QuaroZoNativeApi {
  fun isPairedVehicle(vin: String): Boolean
  fun deletePairedVehicles()
  fun initPairingWithMostSuitablePairableVehicle()
  fun initPairingWithTargetedVehicle(vin: String)
  fun subscribeToBluetoothAdapterOnUpdates()

  companion object {
    /** The codec used by QuaroZoNativeApi. */
    val codec: MessageCodec<Any?> by lazy {
      BridgeMessageCodec
    }

    /** Sets up an instance of `QuaroZoNativeApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: QuaroZoNativeApi?, messageChannelSuffix: String = "") {
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      // call gets the decoded argument list and returns the reply value; whatever it returns is
      // wrapped in a one-element list, and a throw becomes the wrapped error.
      fun handle(method: String, call: (List<Any?>?) -> Any?) {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.com.bmw.car_connection_evo.QuaroZoNativeApi.$method$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val wrapped: List<Any?> = try {
              // Here the argument casts run inside the try, so a malformed message also gets an
              // error reply.
              listOf(call(message as List<Any?>?))
            } catch (exception: Throwable) {
              ChannelErrors.wrapErrorAsList(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
      // These lambdas run only from handlers installed when api is non-null, so the !! never meets
      // null; isPairedVehicle replies with its Boolean.
      handle("isPairedVehicle") { args -> api!!.isPairedVehicle(args!![0] as String) }
      // Methods without a value return null, which becomes the one-element success reply.
      handle("deletePairedVehicles") { api!!.deletePairedVehicles(); null }
      handle("initPairingWithMostSuitablePairableVehicle") { api!!.initPairingWithMostSuitablePairableVehicle(); null }
      handle("initPairingWithTargetedVehicle") { args -> api!!.initPairingWithTargetedVehicle(args!![0] as String); null }
      handle("subscribeToBluetoothAdapterOnUpdates") { api!!.subscribeToBluetoothAdapterOnUpdates(); null }
    }
  }
}
