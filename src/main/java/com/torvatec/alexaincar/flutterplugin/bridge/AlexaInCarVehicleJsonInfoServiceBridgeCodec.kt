/*
 * Carries AlexaInCarVehicleJsonInfo over a Flutter message channel as tag byte 128 followed by its
 * list form, while every other value goes through StandardMessageCodec's own handling.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Message codec that encodes [AlexaInCarVehicleJsonInfo] values under type tag 128.  */
internal object AlexaInCarVehicleJsonInfoServiceBridgeCodec : StandardMessageCodec() {

  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
        (-128).toByte() -> {
          // The byte written as 128 reads back as signed -128, and a payload that is not a List
          // yields null instead of throwing.
          return (readValue(buffer) as? List<Any>)?.let {
            AlexaInCarVehicleJsonInfo.fromList(it)
          }
        }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is AlexaInCarVehicleJsonInfo -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
