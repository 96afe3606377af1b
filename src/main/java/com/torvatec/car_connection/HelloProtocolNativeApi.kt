/*
 * Registers native handlers for the two hello protocol requests on their Flutter message channels.
 * Each handler reads the argument list by position, calls the API and replies with an empty
 * result.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BinaryMessenger

/** Handles the hello protocol requests from Flutter; the results come back through HelloProtocolFlutterApi. */
interface HelloProtocolNativeApi {
  fun requestUserConsent(appName: String, deviceName: String, withUserPrompt: Boolean, clientType: String)
  fun requestWiFiCredentialsExchange()

  companion object {
    // Passing a null API unhooks both channels, because api?.let yields a null handler.
    fun setUp(binaryMessenger: BinaryMessenger, api: HelloProtocolNativeApi?, messageChannelSuffix: String = "") {
      val name = "HelloProtocolNativeApi"
      // The arguments arrive as app name, device name, prompt flag and client type. An argument of
      // the wrong type throws, and setUpHostMethod answers that as an error.
      setUpHostMethod(binaryMessenger, name, "requestUserConsent", messageChannelSuffix, api?.let { { args, reply ->
        api.requestUserConsent(args[0] as String, args[1] as String, args[2] as Boolean, args[3] as String)
        reply(ChannelErrorFactory.wrapResult(null))
      } })
      setUpHostMethod(binaryMessenger, name, "requestWiFiCredentialsExchange", messageChannelSuffix, api?.let { { _, reply ->
        api.requestWiFiCredentialsExchange()
        reply(ChannelErrorFactory.wrapResult(null))
      } })
    }
  }
}
