/*
 * Declares the native car connection calls and binds each one to a host channel method of the same
 * name. The calls that return a value take a callback, built by replyWith from the channel reply.
 * The rest run synchronously and are answered with wrapResult(null) after they return.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BinaryMessenger

/** Handles the car connection calls from Flutter. */
interface CarConnectionManagerNativeApi {
  /**
   * Only start and getDeviceFriendlyName answer through a callback, and the value in either Result
   * may be null.
   */
  fun start(configuration: BridgeCarConnectionConfiguration, callback: (Result<BridgeStartCarConnectionError?>) -> Unit)
  fun stop()
  fun setToken(jwt: String, appIcon: ByteArray, certChain: ByteArray)
  fun deleteClientCertificates()
  fun getDeviceFriendlyName(callback: (Result<String?>) -> Unit)
  fun requestVehicleInformation()
  fun setNativeConnectionLogLevel(logLevel: BridgeNativeLogLevel)

  companion object {
    /** Sets up [api] to handle the calls through [binaryMessenger]; a null api removes the handlers. */
    fun setUp(binaryMessenger: BinaryMessenger, api: CarConnectionManagerNativeApi?, messageChannelSuffix: String = "") {
      val name = "CarConnectionManagerNativeApi"
      // api?.let turns a null api into a null handler, and that null is what setUpHostMethod
      // receives for every method in that case.
      setUpHostMethod(binaryMessenger, name, "start", messageChannelSuffix, api?.let { { args, reply ->
        api.start(args[0] as BridgeCarConnectionConfiguration, replyWith(reply))
      } })
      setUpHostMethod(binaryMessenger, name, "stop", messageChannelSuffix, api?.let { { _, reply ->
        api.stop()
        // The reply comes after the call, so it is not sent if stop throws.
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      // setToken reads its three arguments by position: token string, then icon bytes, then
      // certificate chain. A wrong type throws ClassCastException before the api is called.
      setUpHostMethod(binaryMessenger, name, "setToken", messageChannelSuffix, api?.let { { args, reply ->
        api.setToken(args[0] as String, args[1] as ByteArray, args[2] as ByteArray)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "deleteClientCertificates", messageChannelSuffix, api?.let { { _, reply ->
        api.deleteClientCertificates()
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "getDeviceFriendlyName", messageChannelSuffix, api?.let { { _, reply ->
        api.getDeviceFriendlyName(replyWith(reply))
      } })
      setUpHostMethod(binaryMessenger, name, "requestVehicleInformation", messageChannelSuffix, api?.let { { _, reply ->
        api.requestVehicleInformation()
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "setNativeConnectionLogLevel", messageChannelSuffix, api?.let { { args, reply ->
        api.setNativeConnectionLogLevel(args[0] as BridgeNativeLogLevel)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
    }
  }
}
