/*
 * Extends Flutter's StandardMessageCodec with three custom type tags so the bridge enums and
 * BridgeRecordingSize can cross the platform channel. writeValue emits the tag followed by the
 * enum's raw int or the record's list, and readValueOfType reverses this by tag. Any other tag or
 * value goes to the base codec.
 */
package com.torvatec.sde_mybmw_extensions.pigeons

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object BridgeMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // 129 as a byte is -127, the same byte that stream.write(129) emits because write keeps only
      // the low eight bits; a null payload yields null.
      129.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeCytatoServiceStartResult.ofRaw(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeRecordingResult.ofRaw(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRecordingSize.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is BridgeCytatoServiceStartResult -> {
        stream.write(129)
        writeValue(stream, value.raw)
      }
      is BridgeRecordingResult -> {
        stream.write(130)
        writeValue(stream, value.raw)
      }
      is BridgeRecordingSize -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
