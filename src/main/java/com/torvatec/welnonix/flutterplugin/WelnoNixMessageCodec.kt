/*
 * Extends Flutter's standard message codec with four custom type tags so the plugin's data classes
 * can cross the platform channel. Writing emits a tag byte, then the object's list form or, for a
 * log level, its raw integer; reading dispatches on that tag and rebuilds the object, with nested
 * values decoded recursively.
 */
package com.torvatec.welnonix.flutterplugin

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Message codec for the Pigeon-generated native logging data types.
 */
object WelnoNixMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // Tags must match on both sides; unknown tags fall back to the standard codec.
      129.toByte() -> {
         (readValue(buffer) as? List<Any?>)?.let {
          PluginConfiguration.fromList(it)
        }
      }
      130.toByte() -> {
         (readValue(buffer) as? List<Any?>)?.let {
          WelnoNixConfiguration.fromList(it)
        }
      }
      131.toByte() -> {
         (readValue(buffer) as? List<Any?>)?.let {
          LogMessage.fromList(it)
        }
      }
      // A null or unmatched raw value yields null rather than throwing.
      132.toByte() -> {
         (readValue(buffer) as Int?)?.let {
          LogLevel.ofRaw(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is PluginConfiguration -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is WelnoNixConfiguration -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is LogMessage -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is LogLevel -> {
        stream.write(132)
        writeValue(stream, value.raw)
      }
      else -> super.writeValue(stream, value)
    }
  }
}
