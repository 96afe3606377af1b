/*
 * Extends Flutter's StandardMessageCodec so that the Bridge data classes and raw-valued types can
 * cross a platform channel. Writing puts one tag byte before each custom value. Data classes
 * follow the tag with their toList() fields, raw-valued types follow it with their raw Int, and
 * anything else goes to the base codec. Reading maps each tag back to its type and rebuilds the
 * value with fromList or fromRaw. Both directions recurse through writeValue and readValue, so a
 * custom type nested inside another type's field list gets its own tag and arrives already
 * decoded. Each type must use the same tag in both methods and in whatever codec reads these bytes
 * on the other side.
 */
package com.torvatec.car_connection

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * A singleton with no fields of its own. The only state involved is the buffer or stream passed to
 * each call.
 */
object BridgeMessageCodec : StandardMessageCodec() {
  /**
   * The base codec's readValue calls this after it has consumed the tag byte, so buffer is
   * positioned at the payload that follows. Returns the rebuilt object, or null when the payload
   * is null. For the list-based tags it also returns null when the payload is not a list.
   */
  override fun readValueOfType(
    type: Byte,
    buffer: ByteBuffer
  ): Any? {
    // type is a signed Byte, so tags are matched through toByte(). 129 becomes -127 and 178
    // becomes -78, which are the same bit patterns that stream.write produces in writeValue.
    return when (type) {
      // Tags 129 to 155 carry data classes. The payload is the list written by toList(), and
      // fromList reads the fields by position, so the field order in toList and fromList must
      // agree.
      129.toByte() -> {
        // readValue decodes the whole list before fromList runs, including nested custom-tagged
        // elements, which go back through this same method. The safe cast turns a non-list payload
        // into null, so fromList is skipped and null is returned.
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRSUUploaderConnectionEvent.fromList(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRSUUploadFile.fromList(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRSUUploadFilePath.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRSUUploadChunk.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeRSUSessionState.fromList(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeCompanionDevicePairingError.fromList(it)
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeConnectionChanged.fromList(it)
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgePairingAborted.fromList(it)
        }
      }
      137.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeCarNetworkConnectionChanged.fromList(it)
        }
      }
      138.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSystemInformation.fromList(it)
        }
      }
      139.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          SystemInformation.fromList(it)
        }
      }
      140.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSecurityInformation.fromList(it)
        }
      }
      141.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeVehicleInformation.fromList(it)
        }
      }
      142.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeMguConfiguration.fromList(it)
        }
      }
      143.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          A4AConfiguration.fromList(it)
        }
      }
      144.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeNotificationTranslations.fromList(it)
        }
      }
      // The list for this type holds an MGU configuration, an A4A configuration, notification
      // translations and a brand. These arrive as objects already rebuilt through tags 142, 143,
      // 144 and 161, which is why fromList can cast them directly.
      145.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeCarConnectionConfiguration.fromList(it)
        }
      }
      146.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeStartCarConnectionError.fromList(it)
        }
      }
      147.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSmartDeviceLinkCapabilities.fromList(it)
        }
      }
      148.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSmartDeviceLinkAppData.fromList(it)
        }
      }
      149.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSmartDeviceLinkConsumer.fromList(it)
        }
      }
      150.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSmartDeviceLinkData.fromList(it)
        }
      }
      151.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeSmartDeviceLinkException.fromList(it)
        }
      }
      152.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeTransferData.fromList(it)
        }
      }
      153.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeCapacity.fromList(it)
        }
      }
      154.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeDeviceLinkApp.fromList(it)
        }
      }
      155.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BridgeDeviceLinkData.fromList(it)
        }
      }
      // Tags 156 to 178 carry raw-valued types. The payload is a single Int that is handed to
      // fromRaw.
      156.toByte() -> {
        // Unlike the list branches, this is a hard cast. A null payload yields null, but a
        // non-null payload that is not an Int throws ClassCastException.
        return (readValue(buffer) as Int?)?.let {
          BridgeRSUState.fromRaw(it)
        }
      }
      157.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeUserConsentResult.fromRaw(it)
        }
      }
      158.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeWiFiCredentialsExchangeResult.fromRaw(it)
        }
      }
      159.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeHelloProtocolConnectionState.fromRaw(it)
        }
      }
      160.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgePermissionStatus.fromRaw(it)
        }
      }
      // This branch is also reached while decoding a BridgeCarConnectionConfiguration, because
      // that type's brand field is written with this tag.
      161.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeBrand.fromRaw(it)
        }
      }
      162.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeCompanionDevicePairingStatus.fromRaw(it)
        }
      }
      163.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeCompanionDevicePairingErrorCode.fromRaw(it)
        }
      }
      164.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeConnectionType.fromRaw(it)
        }
      }
      165.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeConnectionState.fromRaw(it)
        }
      }
      166.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeHeadunitType.fromRaw(it)
        }
      }
      167.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeHmiType.fromRaw(it)
        }
      }
      168.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgePairingAbortReason.fromRaw(it)
        }
      }
      169.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeNetworkConnectionType.fromRaw(it)
        }
      }
      170.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeNetworkConnectionState.fromRaw(it)
        }
      }
      171.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeTargetType.fromRaw(it)
        }
      }
      172.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeNativeLogLevel.fromRaw(it)
        }
      }
      173.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeStartCarConnectionErrorType.fromRaw(it)
        }
      }
      174.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeSmartDeviceLinkLevel.fromRaw(it)
        }
      }
      175.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeOpenLinkResult.fromRaw(it)
        }
      }
      176.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeSmartDeviceLinkErrorReason.fromRaw(it)
        }
      }
      177.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeCarDataError.fromRaw(it)
        }
      }
      178.toByte() -> {
        return (readValue(buffer) as Int?)?.let {
          BridgeDeviceLinkConnectionErrorCode.fromRaw(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * Picks a tag from the runtime type of value. The base codec's writeValue handles every value
   * that matches no branch, including the plain lists and Ints produced by the branches here.
   */
  override fun writeValue(
    stream: ByteArrayOutputStream,
    value: Any?
  )   {
    // The first matching is-branch wins, so a value that is an instance of more than one listed
    // type is written with the earlier tag.
    when (value) {
      is BridgeRSUUploaderConnectionEvent -> {
        // OutputStream.write(Int) emits only the low eight bits, so 129 goes out as the byte 0x81.
        // The reader then matches that byte against 129.toByte().
        stream.write(129)
        // Recursing through this override rather than the base method lets fields of custom types
        // inside the list get their own tags. A null field in the list falls through to the base
        // codec.
        writeValue(stream, value.toList())
      }
      is BridgeRSUUploadFile -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is BridgeRSUUploadFilePath -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is BridgeRSUUploadChunk -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is BridgeRSUSessionState -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is BridgeCompanionDevicePairingError -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is BridgeConnectionChanged -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is BridgePairingAborted -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      is BridgeCarNetworkConnectionChanged -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is BridgeSystemInformation -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is SystemInformation -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is BridgeSecurityInformation -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      is BridgeVehicleInformation -> {
        stream.write(141)
        writeValue(stream, value.toList())
      }
      is BridgeMguConfiguration -> {
        stream.write(142)
        writeValue(stream, value.toList())
      }
      is A4AConfiguration -> {
        stream.write(143)
        writeValue(stream, value.toList())
      }
      is BridgeNotificationTranslations -> {
        stream.write(144)
        writeValue(stream, value.toList())
      }
      is BridgeCarConnectionConfiguration -> {
        // For example, a configuration is written as 145 followed by a six-entry list. The MGU and
        // A4A entries are each either null or their own tag (142 or 143) plus a list. The two
        // flags are written as booleans, and the brand is written as 161 followed by its raw Int.
        stream.write(145)
        writeValue(stream, value.toList())
      }
      is BridgeStartCarConnectionError -> {
        stream.write(146)
        writeValue(stream, value.toList())
      }
      is BridgeSmartDeviceLinkCapabilities -> {
        stream.write(147)
        writeValue(stream, value.toList())
      }
      is BridgeSmartDeviceLinkAppData -> {
        stream.write(148)
        writeValue(stream, value.toList())
      }
      is BridgeSmartDeviceLinkConsumer -> {
        stream.write(149)
        writeValue(stream, value.toList())
      }
      is BridgeSmartDeviceLinkData -> {
        stream.write(150)
        writeValue(stream, value.toList())
      }
      is BridgeSmartDeviceLinkException -> {
        stream.write(151)
        writeValue(stream, value.toList())
      }
      is BridgeTransferData -> {
        stream.write(152)
        writeValue(stream, value.toList())
      }
      is BridgeCapacity -> {
        stream.write(153)
        writeValue(stream, value.toList())
      }
      is BridgeDeviceLinkApp -> {
        stream.write(154)
        writeValue(stream, value.toList())
      }
      is BridgeDeviceLinkData -> {
        stream.write(155)
        writeValue(stream, value.toList())
      }
      is BridgeRSUState -> {
        // Only the raw Int is sent, so the matching fromRaw in readValueOfType must accept every
        // raw value that can be written here.
        stream.write(156)
        writeValue(stream, value.raw)
      }
      is BridgeUserConsentResult -> {
        stream.write(157)
        writeValue(stream, value.raw)
      }
      is BridgeWiFiCredentialsExchangeResult -> {
        stream.write(158)
        writeValue(stream, value.raw)
      }
      is BridgeHelloProtocolConnectionState -> {
        stream.write(159)
        writeValue(stream, value.raw)
      }
      is BridgePermissionStatus -> {
        stream.write(160)
        writeValue(stream, value.raw)
      }
      is BridgeBrand -> {
        stream.write(161)
        writeValue(stream, value.raw)
      }
      is BridgeCompanionDevicePairingStatus -> {
        stream.write(162)
        writeValue(stream, value.raw)
      }
      is BridgeCompanionDevicePairingErrorCode -> {
        stream.write(163)
        writeValue(stream, value.raw)
      }
      is BridgeConnectionType -> {
        stream.write(164)
        writeValue(stream, value.raw)
      }
      is BridgeConnectionState -> {
        stream.write(165)
        writeValue(stream, value.raw)
      }
      is BridgeHeadunitType -> {
        stream.write(166)
        writeValue(stream, value.raw)
      }
      is BridgeHmiType -> {
        stream.write(167)
        writeValue(stream, value.raw)
      }
      is BridgePairingAbortReason -> {
        stream.write(168)
        writeValue(stream, value.raw)
      }
      is BridgeNetworkConnectionType -> {
        stream.write(169)
        writeValue(stream, value.raw)
      }
      is BridgeNetworkConnectionState -> {
        stream.write(170)
        writeValue(stream, value.raw)
      }
      is BridgeTargetType -> {
        stream.write(171)
        writeValue(stream, value.raw)
      }
      is BridgeNativeLogLevel -> {
        stream.write(172)
        writeValue(stream, value.raw)
      }
      is BridgeStartCarConnectionErrorType -> {
        stream.write(173)
        writeValue(stream, value.raw)
      }
      is BridgeSmartDeviceLinkLevel -> {
        stream.write(174)
        writeValue(stream, value.raw)
      }
      is BridgeOpenLinkResult -> {
        stream.write(175)
        writeValue(stream, value.raw)
      }
      is BridgeSmartDeviceLinkErrorReason -> {
        stream.write(176)
        writeValue(stream, value.raw)
      }
      is BridgeCarDataError -> {
        stream.write(177)
        writeValue(stream, value.raw)
      }
      is BridgeDeviceLinkConnectionErrorCode -> {
        // The last custom tag is 178. A new type needs a tag that is unused in both methods and
        // distinct from the base codec's built-in type bytes, and it must be added to the read and
        // write tables together.
        stream.write(178)
        writeValue(stream, value.raw)
      }
      else -> super.writeValue(stream, value)
    }
  }
}
