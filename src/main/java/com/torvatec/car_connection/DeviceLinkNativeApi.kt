/*
 * Binds the DeviceLink calls to host channel methods. register and deregister are synchronous, and
 * their Boolean goes straight into the reply. sendData and sendJson reply with wrapResult(null)
 * after the call returns.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BinaryMessenger

/** Handles the DeviceLink app registrations and the data that Flutter sends to them. */
interface DeviceLinkNativeApi {
  fun register(deviceLinkApp: BridgeDeviceLinkApp): Boolean
  fun deregister(deviceLinkApp: BridgeDeviceLinkApp): Boolean
  fun sendData(data: BridgeDeviceLinkData)
  fun sendJson(data: BridgeDeviceLinkData)

  companion object {
    fun setUp(binaryMessenger: BinaryMessenger, api: DeviceLinkNativeApi?, messageChannelSuffix: String = "") {
      val name = "DeviceLinkNativeApi"
      // The Boolean from the api is wrapped as it is, with no check of its meaning here.
      setUpHostMethod(binaryMessenger, name, "register", messageChannelSuffix, api?.let { { args, reply ->
        reply(ChannelErrorFactory.wrapResult(api.register(args[0] as BridgeDeviceLinkApp)))
      } })
      setUpHostMethod(binaryMessenger, name, "deregister", messageChannelSuffix, api?.let { { args, reply ->
        reply(ChannelErrorFactory.wrapResult(api.deregister(args[0] as BridgeDeviceLinkApp)))
      } })
      // sendData and sendJson take the same BridgeDeviceLinkData and differ only in which api
      // method runs.
      setUpHostMethod(binaryMessenger, name, "sendData", messageChannelSuffix, api?.let { { args, reply ->
        api.sendData(args[0] as BridgeDeviceLinkData)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "sendJson", messageChannelSuffix, api?.let { { args, reply ->
        api.sendJson(args[0] as BridgeDeviceLinkData)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
    }
  }
}
