/*
 * Extends the Flutter standard message codec so the NFC setup enums and records can cross the
 * platform channel. Writing emits a one-byte tag, then an enum as its raw Int or a record as the
 * list from toList. Reading matches the tag and rebuilds the value through ofRaw or fromList. Any
 * other tag or value falls through to the standard codec, so both sides must use the same tag for
 * each type.
 */
package com.torvatec.evreza

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Codec that encodes the digital key types under the custom type tags 129 to 133. */
object EvreZaMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        // A null payload yields null rather than calling ofRaw.
        return (readValue(buffer) as Int?)?.let {
          NfcError.ofRaw(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaSetupCardCommand.ofRaw(it)
        }
      }
      131.toByte() -> {
        // The safe cast turns a non-list payload into null instead of throwing.
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSetupCardDiscoveryResponse.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSetupCardRequest.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSetupCardResponse.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is NfcError -> {
        stream.write(129)
        writeValue(stream, value.raw)
      }
      is EvreZaSetupCardCommand -> {
        stream.write(130)
        writeValue(stream, value.raw)
      }
      is EvreZaSetupCardDiscoveryResponse -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is EvreZaSetupCardRequest -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is EvreZaSetupCardResponse -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
