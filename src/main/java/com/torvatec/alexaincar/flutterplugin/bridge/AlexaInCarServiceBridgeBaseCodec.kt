/*
 * Codec for the start/stop channels. It writes AlexaInCarConfiguration as tag 128 and ErrorResult
 * as tag 129, each followed by its toList() list, and reading maps the same tags back through
 * fromList. Both sides of the channel must use the same tags.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object AlexaInCarServiceBridgeBaseCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      128.toByte() -> {
        // Non-list payloads decode to null instead of failing.
        return (readValue(buffer) as? List<Any>)?.let {
          AlexaInCarConfiguration.fromList(it)
        }
      }
      129.toByte() -> {
        return (readValue(buffer) as? List<Any>)?.let {
          ErrorResult.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is AlexaInCarConfiguration -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is ErrorResult -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
