/*
 * Binds the companion device pairing calls to host channel methods, one per interface method,
 * under the CompanionDevicePairingNativeApi name. Only triggerCompanionDevicePairing is answered
 * right after its synchronous call returns. The other calls reply through a callback, so the api
 * may answer after its own asynchronous work.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BinaryMessenger

/** Handles the companion device pairing calls from Flutter. */
interface CompanionDevicePairingNativeApi {
  fun triggerCompanionDevicePairing(brand: BridgeBrand)
  fun removeAllAssociations(callback: (Result<Unit>) -> Unit)
  fun isWifiEnabled(callback: (Result<Boolean>) -> Unit)
  fun isWifiConnected(callback: (Result<Boolean>) -> Unit)
  fun getWifiSSID(callback: (Result<String?>) -> Unit)
  fun getCompanionDevicePairingStatus(brand: BridgeBrand, callback: (Result<BridgeCompanionDevicePairingStatus>) -> Unit)

  companion object {
    fun setUp(binaryMessenger: BinaryMessenger, api: CompanionDevicePairingNativeApi?, messageChannelSuffix: String = "") {
      val name = "CompanionDevicePairingNativeApi"
      // A brand argument that is null or not a BridgeBrand makes the cast throw before the api
      // runs.
      setUpHostMethod(binaryMessenger, name, "triggerCompanionDevicePairing", messageChannelSuffix, api?.let { { args, reply ->
        api.triggerCompanionDevicePairing(args[0] as BridgeBrand)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "removeAllAssociations", messageChannelSuffix, api?.let { { _, reply ->
        api.removeAllAssociations(replyWith<Unit>(reply))
      } })
      // isWifiEnabled, isWifiConnected and getWifiSSID take no arguments, so their handlers ignore
      // the message; of these, only the SSID result may be null.
      setUpHostMethod(binaryMessenger, name, "isWifiEnabled", messageChannelSuffix, api?.let { { _, reply ->
        api.isWifiEnabled(replyWith(reply))
      } })
      setUpHostMethod(binaryMessenger, name, "isWifiConnected", messageChannelSuffix, api?.let { { _, reply ->
        api.isWifiConnected(replyWith(reply))
      } })
      setUpHostMethod(binaryMessenger, name, "getWifiSSID", messageChannelSuffix, api?.let { { _, reply ->
        api.getWifiSSID(replyWith(reply))
      } })
      setUpHostMethod(binaryMessenger, name, "getCompanionDevicePairingStatus", messageChannelSuffix, api?.let { { args, reply ->
        api.getCompanionDevicePairingStatus(args[0] as BridgeBrand, replyWith(reply))
      } })
    }
  }
}
