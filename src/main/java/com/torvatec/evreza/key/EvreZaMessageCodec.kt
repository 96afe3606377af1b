/*
 * Extends the standard message codec with one-byte tags 129 to 146 so the key-related enums and
 * message classes can cross the channel. On write, an enum emits its tag and then its raw Int. A
 * message class emits its tag and then its toList result, whose entries are written by this same
 * method, so nested enums and messages are tagged too. On read, the tag selects which fromRaw or
 * fromList turns the following value back into a typed object. Both methods must keep the same tag
 * for each type, and values of any other type fall through to the base codec.
 */
package com.torvatec.evreza.key

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object EvreZaMessageCodec : StandardMessageCodec() {
  /**
   * The base codec calls this after it has read a type byte. Each branch first decodes the payload
   * with readValue, which also handles nested tagged values, then converts it.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // Tags 129 to 136 carry an enum as its raw Int, and a null payload yields null rather than
      // an enum.
      129.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaType.fromRaw(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaWirelessCapabilityItem.fromRaw(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaFirmwareSupport.fromRaw(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaAppBrand.fromRaw(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaPairingError.fromRaw(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaSigningError.fromRaw(it)
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          Environment.fromRaw(it)
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          EvreZaPairingState.fromRaw(it)
        }
      }
      // Tags 137 to 146 carry a message as a list. Because of the safe cast, a payload that is not
      // a list also yields null here.
      137.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaMessage.fromList(it)
        }
      }
      138.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          RequiredOSVersionMessage.fromList(it)
        }
      }
      139.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EnvironmentMessage.fromList(it)
        }
      }
      140.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          NfcReaderGraphicsIdentifier.fromList(it)
        }
      }
      141.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaPairingStartMessage.fromList(it)
        }
      }
      142.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSigningInput.fromList(it)
        }
      }
      143.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSigningResult.fromList(it)
        }
      }
      144.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaSigningResponse.fromList(it)
        }
      }
      145.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaPairingInfoMessage.fromList(it)
        }
      }
      146.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          EvreZaWirelessCapability.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * The custom types are checked before the fallback, so a tagged object never reaches the base
   * codec. For example, an EvreZaPairingState is written as byte 136 followed by its raw Int.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is EvreZaType -> {
        stream.write(129)
        writeValue(stream, value.raw)
      }
      is EvreZaWirelessCapabilityItem -> {
        stream.write(130)
        writeValue(stream, value.raw)
      }
      is EvreZaFirmwareSupport -> {
        stream.write(131)
        writeValue(stream, value.raw)
      }
      is EvreZaAppBrand -> {
        stream.write(132)
        writeValue(stream, value.raw)
      }
      is EvreZaPairingError -> {
        stream.write(133)
        writeValue(stream, value.raw)
      }
      is EvreZaSigningError -> {
        stream.write(134)
        writeValue(stream, value.raw)
      }
      is Environment -> {
        stream.write(135)
        writeValue(stream, value.raw)
      }
      is EvreZaPairingState -> {
        stream.write(136)
        writeValue(stream, value.raw)
      }
      is EvreZaMessage -> {
        stream.write(137)
        // The list may hold enums and other messages, such as EvreZaPairingState, and the
        // recursive call tags each of them in turn.
        writeValue(stream, value.toList())
      }
      is RequiredOSVersionMessage -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is EnvironmentMessage -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is NfcReaderGraphicsIdentifier -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      is EvreZaPairingStartMessage -> {
        stream.write(141)
        writeValue(stream, value.toList())
      }
      is EvreZaSigningInput -> {
        stream.write(142)
        writeValue(stream, value.toList())
      }
      is EvreZaSigningResult -> {
        stream.write(143)
        writeValue(stream, value.toList())
      }
      is EvreZaSigningResponse -> {
        stream.write(144)
        writeValue(stream, value.toList())
      }
      is EvreZaPairingInfoMessage -> {
        stream.write(145)
        writeValue(stream, value.toList())
      }
      is EvreZaWirelessCapability -> {
        stream.write(146)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
