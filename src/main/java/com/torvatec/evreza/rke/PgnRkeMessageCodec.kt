/*
 * Lets the RKE message classes cross a Flutter platform channel by extending the standard message
 * codec. Writing tags each known object with a type byte from 129 to 140, then writes its raw
 * value or field list with the standard encoding. Reading maps the same byte back and rebuilds the
 * object from that payload. Each class must use the same byte in both directions, and any other
 * value falls through to the base codec.
 */
package com.torvatec.evreza.rke

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object PgnRkeMessageCodec : StandardMessageCodec() {
  /**
   * The base codec calls this for type bytes it does not handle itself. Because readValue recurses
   * through here, tagged objects nested in a list are already decoded when the list reaches
   * fromList or decode.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        // The error type travels as its bare raw integer, not as a list. The hard cast throws on a
        // non-Int payload, while null stays null.
        return (readValue(buffer) as Int?)?.let {
          PgnRkeErrorType.fromRaw(it)
        }
      }
      130.toByte() -> {
        // The remaining tags carry a list, and as? turns a null or non-list payload into a null
        // result instead of an exception.
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeError.fromList(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeSuccessResponse.decode(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeSupportInfo.decode(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeExecuteActionMessage.fromList(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeStopActionMessage.decode(it)
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkePassiveEntryAvailabilityResponse.fromList(it)
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeVehicleReports.decode(it)
        }
      }
      137.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeVehicleReport.decode(it)
        }
      }
      138.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeFunctionStatus.fromList(it)
        }
      }
      139.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeVehicleConnectionState.decode(it)
        }
      }
      140.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PgnRkeActionExecutionStatus.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * Nested list elements re-enter this override, so a PgnRkeError inside a response list gets its
   * own 130 tag.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is PgnRkeErrorType -> {
        // The type byte comes first and the payload second, which is the order readValueOfType
        // reads them in.
        stream.write(129)
        writeValue(stream, value.raw)
      }
      is PgnRkeError -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is PgnRkeSuccessResponse -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is PgnRkeSupportInfo -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is PgnRkeExecuteActionMessage -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is PgnRkeStopActionMessage -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is PgnRkePassiveEntryAvailabilityResponse -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is PgnRkeVehicleReports -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      is PgnRkeVehicleReport -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is PgnRkeFunctionStatus -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is PgnRkeVehicleConnectionState -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is PgnRkeActionExecutionStatus -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
