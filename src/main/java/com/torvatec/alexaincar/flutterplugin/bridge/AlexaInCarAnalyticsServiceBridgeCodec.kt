/*
 * Encodes and decodes messages for the analytics bridge, sending an AnalyticsEvent as custom type
 * tag 128 followed by its toList() fields. Every other value goes to the standard codec.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object AlexaInCarAnalyticsServiceBridgeCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> {
        // A payload that is not a list decodes to null rather than throwing.
        return (readValue(buffer) as? List<Any>)?.let {
          AnalyticsEvent.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is AnalyticsEvent -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
