/*
 * Encodes and decodes a set of vehicle-related enums and data objects for a Flutter platform
 * channel by adding one-byte type tags to the standard message codec. On the way out, writeValue
 * matches a value's class, writes its tag byte and then recursively writes one payload: the raw
 * number for enums, or the toList field list for data objects. On the way in, the base codec's
 * readValue consumes the tag and calls readValueOfType. That reads the single nested payload and
 * rebuilds the object with fromRaw or fromList. The class has no fields; the two when tables share
 * only the tag numbering, which must match between them and with whatever codec sits at the other
 * end of the channel.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

// Custom type tags start at 129: enums are sent as their raw value, data classes as their field list.
class VehicleMessageCodec : StandardMessageCodec() {
  /**
   * The base codec's readValue calls this after it has consumed one tag byte. Each custom branch
   * then reads exactly one more nested value from the same buffer, so the position ends up just
   * past this object and a surrounding list or map can go on decoding its next element.
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    // Each case is written as N.toByte() because Kotlin's Byte only spans -128 to 127 and type
    // arrives signed. toByte keeps the low eight bits, so 129 becomes -127 and 225 becomes -31,
    // the same values the signed byte read from the buffer has.
    return when (type) {
      // The enum branches, tags 129 through 172, expect the payload to decode as a Long, and a
      // null payload gives a null result. Because this is a hard cast rather than as?, any other
      // non-null payload type throws ClassCastException instead of returning null.
      129.toByte() -> {
        // This inner return leaves readValueOfType directly, so the result is returned from here
        // rather than through the outer return when; the value returned is the same either way.
        return (readValue(buffer) as Long?)?.let {
          // toInt keeps only the low 32 bits of the Long. For example, 5L becomes 5, and
          // 4294967301L (2^32 + 5) also becomes 5, so fromRaw receives the truncated number.
          PbEvreZaWatchFunction.fromRaw(it.toInt())
        }
      }
      // Tag 130 here must stay paired with stream.write(130) in the PbRegion branch of writeValue.
      // If only one side is renumbered, a written PbRegion is decoded as whatever type the reader
      // assigns to that byte.
      130.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRegion.fromRaw(it.toInt())
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRemoteServiceCapabilityType.fromRaw(it.toInt())
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbBrand.fromRaw(it.toInt())
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbDistanceUnit.fromRaw(it.toInt())
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVolumeUnit.fromRaw(it.toInt())
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbAppVehicleType.fromRaw(it.toInt())
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbMappingStatus.fromRaw(it.toInt())
        }
      }
      137.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbDriveTrain.fromRaw(it.toInt())
        }
      }
      138.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbTelematicsUnit.fromRaw(it.toInt())
        }
      }
      139.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbHeadUnitType.fromRaw(it.toInt())
        }
      }
      // Worked mapping: the wire byte 0x8C is 140 unsigned and -116 as a Byte, and 140.toByte() is
      // also -116, so this branch is chosen and PbSecurityState.fromRaw receives the following
      // number.
      140.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbSecurityState.fromRaw(it.toInt())
        }
      }
      141.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbOpenState.fromRaw(it.toInt())
        }
      }
      142.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRoofStateType.fromRaw(it.toInt())
        }
      }
      143.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbLscAndPrivacyState.fromRaw(it.toInt())
        }
      }
      144.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbClimateControlActivity.fromRaw(it.toInt())
        }
      }
      145.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbSecurityOverviewMode.fromRaw(it.toInt())
        }
      }
      146.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbChargingConnectionType.fromRaw(it.toInt())
        }
      }
      147.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbChargingStatus.fromRaw(it.toInt())
        }
      }
      148.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleImageAngle.fromRaw(it.toInt())
        }
      }
      149.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbResponseErrorType.fromRaw(it.toInt())
        }
      }
      150.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbCarView.fromRaw(it.toInt())
        }
      }
      151.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbTripConsumptionUnit.fromRaw(it.toInt())
        }
      }
      152.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbTripStatus.fromRaw(it.toInt())
        }
      }
      153.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRemoteActionType.fromRaw(it.toInt())
        }
      }
      154.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRemoteActionStatus.fromRaw(it.toInt())
        }
      }
      155.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRemoteActionResponseErrorType.fromRaw(it.toInt())
        }
      }
      // Tags 129 to 225 are contiguous and each is used once in each table, so the only free
      // custom numbers in this codec are 226 to 255.
      156.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          WatchRkeTrunkState.fromRaw(it.toInt())
        }
      }
      157.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbUnitedChargingExecutionStatus.fromRaw(it.toInt())
        }
      }
      158.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbUnitedChargingCapabilityType.fromRaw(it.toInt())
        }
      }
      159.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbUnitedChargingPlugType.fromRaw(it.toInt())
        }
      }
      160.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbUnitedChargingServicePack.fromRaw(it.toInt())
        }
      }
      // This is the last raw-number tag; from 173 onward, every branch decodes a field list
      // instead of a Long.
      161.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbUnitedChargingErrorType.fromRaw(it.toInt())
        }
      }
      162.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbCheckControlMessageType.fromRaw(it.toInt())
        }
      }
      163.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRequiredServiceStatus.fromRaw(it.toInt())
        }
      }
      164.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbRequiredServiceType.fromRaw(it.toInt())
        }
      }
      165.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTirePosition.fromRaw(it.toInt())
        }
      }
      166.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireSeason.fromRaw(it.toInt())
        }
      }
      167.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireStatusIssueSeverity.fromRaw(it.toInt())
        }
      }
      168.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireStatusIssueAction.fromRaw(it.toInt())
        }
      }
      169.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireStatusIssueStatus.fromRaw(it.toInt())
        }
      }
      170.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireStatusIssueCategory.fromRaw(it.toInt())
        }
      }
      171.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireStatusIssueType.fromRaw(it.toInt())
        }
      }
      172.toByte() -> {
        return (readValue(buffer) as Long?)?.let {
          PbVehicleTireIssueRank.fromRaw(it.toInt())
        }
      }
      173.toByte() -> {
        // as? List<Any?> only checks that the payload is a List, because generic element types are
        // erased at run time and are not checked here. A payload that is not a list gives null
        // rather than an exception.
        return (readValue(buffer) as? List<Any?>)?.let {
          // The base codec's list reading calls readValue for each element, which dispatches back
          // into this override. Enums and data objects nested in the list therefore already arrive
          // as their Kotlin types when fromList receives them.
          VehicleData.fromList(it)
        }
      }
      174.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbCapabilities.fromList(it)
        }
      }
      175.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          Vehicle.fromList(it)
        }
      }
      176.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleState.fromList(it)
        }
      }
      177.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          AppConfig.fromList(it)
        }
      }
      178.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbEvreZaWatchInfo.fromList(it)
        }
      }
      179.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbRemoteServiceCapability.fromList(it)
        }
      }
      180.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleTheme.fromList(it)
        }
      }
      // Each call builds a fresh object through fromList, and the codec keeps no cache or fields,
      // so one instance can decode any number of messages without carrying anything from one to
      // the next.
      181.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbMappingInfo.fromList(it)
        }
      }
      182.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          VehicleAttributes.fromList(it)
        }
      }
      183.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbDoorsState.fromList(it)
        }
      }
      184.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbWindowsState.fromList(it)
        }
      }
      185.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleRoofState.fromList(it)
        }
      }
      186.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbCombustionFuelLevel.fromList(it)
        }
      }
      187.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          ElectricChargingState.fromList(it)
        }
      }
      188.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbClimateControlState.fromList(it)
        }
      }
      189.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          SecurityOverviewModeState.fromList(it)
        }
      }
      190.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbDistance.fromList(it)
        }
      }
      191.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbGetVehicleRequest.fromList(it)
        }
      }
      // Branch order does not affect which branch is chosen, because every tag is a distinct
      // constant; only the number-to-type pairing matters. Entries can be regrouped as long as
      // each number keeps its type on both the reading and writing sides.
      192.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          GetVehicleImageRequest.fromList(it)
        }
      }
      193.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          ResponseError.fromList(it)
        }
      }
      194.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbRemoteToggle.fromList(it)
        }
      }
      195.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbTrips.fromList(it)
        }
      }
      196.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbLastTrip.fromList(it)
        }
      }
      197.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbTripDistance.fromList(it)
        }
      }
      198.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbTripDuration.fromList(it)
        }
      }
      199.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbTripConsumption.fromList(it)
        }
      }
      // This method does not check the list's length or element types; the list is passed to
      // fromList exactly as decoded.
      200.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleImage.fromList(it)
        }
      }
      201.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbMonthlyStatistics.fromList(it)
        }
      }
      202.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbEDriveShare.fromList(it)
        }
      }
      203.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbLiveActivityDataModel.fromList(it)
        }
      }
      204.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbCurrentActivityStateModel.fromList(it)
        }
      }
      205.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          ExecuteRemoteActionRequest.fromList(it)
        }
      }
      206.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbRemoteAction.fromList(it)
        }
      }
      207.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          ExecuteRemoteActionResponse.fromList(it)
        }
      }
      208.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          AnalyticsData.fromList(it)
        }
      }
      209.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbNetworkConfig.fromList(it)
        }
      }
      210.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WatchRkeVehicleReport.fromList(it)
        }
      }
      211.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbUnitedChargingCapability.fromList(it)
        }
      }
      212.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbUnitedChargingCapabilityExtraInfo.fromList(it)
        }
      }
      213.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          UnitedChargingInfo.fromList(it)
        }
      }
      // The when tests its constants in order, so a tag near the end, such as 214, is compared
      // with every earlier constant first. With 97 custom tags, this cost grows linearly with the
      // tag's position.
      214.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbUnitedChargingExecutionResult.fromList(it)
        }
      }
      215.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbCheckControlMessage.fromList(it)
        }
      }
      216.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          RequiredService.fromList(it)
        }
      }
      217.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbSelfHelpModel.fromList(it)
        }
      }
      218.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbSelfHelpIssue.fromList(it)
        }
      }
      219.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          VehicleTires.fromList(it)
        }
      }
      // A null payload and a payload that is not a list both produce null here, so a caller
      // receiving null cannot tell these two cases apart.
      220.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleTire.fromList(it)
        }
      }
      221.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          VehicleTireDetails.fromList(it)
        }
      }
      222.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbTireSpeedClassification.fromList(it)
        }
      }
      223.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleTireStatus.fromList(it)
        }
      }
      224.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleTireStatusIssue.fromList(it)
        }
      }
      // 225 is the highest custom tag. Any other byte, including the base codec's own small tags
      // for null, numbers, strings, lists and maps, goes to super.readValueOfType, which rejects
      // bytes it does not recognise.
      225.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          PbVehicleDemands.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * The base codec calls this for every value, including each element of the lists and maps it
   * writes. Custom types nested at any depth are therefore caught here, each becoming one tag byte
   * followed by one payload written by a recursive call.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    // Matching is by runtime class, and the first is branch that fits wins. Null and standard
    // values such as strings, numbers, lists and maps match no branch and go to super, which
    // writes its own tag for them.
    when (value) {
      is PbEvreZaWatchFunction -> {
        // ByteArrayOutputStream.write(Int) stores only the low eight bits, so 129 becomes the byte
        // 0x81. The reader sees that byte as -127 and matches it against 129.toByte().
        stream.write(129)
        // The tag must be written before the payload, because the reader reads the tag first and
        // then reads exactly one value after it. The raw value goes through this same method and
        // is written with the base codec's encoding for its type.
        writeValue(stream, value.raw)
      }
      is PbRegion -> {
        stream.write(130)
        writeValue(stream, value.raw)
      }
      is PbRemoteServiceCapabilityType -> {
        stream.write(131)
        writeValue(stream, value.raw)
      }
      is PbBrand -> {
        stream.write(132)
        writeValue(stream, value.raw)
      }
      is PbDistanceUnit -> {
        // Only the class chooses the tag, never the constant. Every PbDistanceUnit constant shares
        // tag 133 and differs only in the number written after it.
        stream.write(133)
        writeValue(stream, value.raw)
      }
      is PbVolumeUnit -> {
        stream.write(134)
        writeValue(stream, value.raw)
      }
      is PbAppVehicleType -> {
        stream.write(135)
        writeValue(stream, value.raw)
      }
      is PbMappingStatus -> {
        stream.write(136)
        writeValue(stream, value.raw)
      }
      is PbDriveTrain -> {
        stream.write(137)
        writeValue(stream, value.raw)
      }
      is PbTelematicsUnit -> {
        stream.write(138)
        writeValue(stream, value.raw)
      }
      is PbHeadUnitType -> {
        stream.write(139)
        writeValue(stream, value.raw)
      }
      is PbSecurityState -> {
        stream.write(140)
        writeValue(stream, value.raw)
      }
      is PbOpenState -> {
        stream.write(141)
        writeValue(stream, value.raw)
      }
      is PbRoofStateType -> {
        stream.write(142)
        writeValue(stream, value.raw)
      }
      is PbLscAndPrivacyState -> {
        stream.write(143)
        writeValue(stream, value.raw)
      }
      is PbClimateControlActivity -> {
        stream.write(144)
        writeValue(stream, value.raw)
      }
      is PbSecurityOverviewMode -> {
        stream.write(145)
        writeValue(stream, value.raw)
      }
      is PbChargingConnectionType -> {
        stream.write(146)
        writeValue(stream, value.raw)
      }
      is PbChargingStatus -> {
        stream.write(147)
        writeValue(stream, value.raw)
      }
      is PbVehicleImageAngle -> {
        stream.write(148)
        writeValue(stream, value.raw)
      }
      is PbResponseErrorType -> {
        stream.write(149)
        writeValue(stream, value.raw)
      }
      is PbCarView -> {
        stream.write(150)
        writeValue(stream, value.raw)
      }
      is PbTripConsumptionUnit -> {
        stream.write(151)
        writeValue(stream, value.raw)
      }
      is PbTripStatus -> {
        stream.write(152)
        writeValue(stream, value.raw)
      }
      is PbRemoteActionType -> {
        stream.write(153)
        writeValue(stream, value.raw)
      }
      is PbRemoteActionStatus -> {
        stream.write(154)
        writeValue(stream, value.raw)
      }
      is PbRemoteActionResponseErrorType -> {
        stream.write(155)
        writeValue(stream, value.raw)
      }
      is WatchRkeTrunkState -> {
        stream.write(156)
        writeValue(stream, value.raw)
      }
      is PbUnitedChargingExecutionStatus -> {
        stream.write(157)
        writeValue(stream, value.raw)
      }
      is PbUnitedChargingCapabilityType -> {
        stream.write(158)
        writeValue(stream, value.raw)
      }
      is PbUnitedChargingPlugType -> {
        stream.write(159)
        writeValue(stream, value.raw)
      }
      is PbUnitedChargingServicePack -> {
        stream.write(160)
        writeValue(stream, value.raw)
      }
      is PbUnitedChargingErrorType -> {
        stream.write(161)
        writeValue(stream, value.raw)
      }
      is PbCheckControlMessageType -> {
        stream.write(162)
        writeValue(stream, value.raw)
      }
      is PbRequiredServiceStatus -> {
        stream.write(163)
        writeValue(stream, value.raw)
      }
      is PbRequiredServiceType -> {
        stream.write(164)
        writeValue(stream, value.raw)
      }
      is PbVehicleTirePosition -> {
        stream.write(165)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireSeason -> {
        stream.write(166)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireStatusIssueSeverity -> {
        stream.write(167)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireStatusIssueAction -> {
        stream.write(168)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireStatusIssueStatus -> {
        stream.write(169)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireStatusIssueCategory -> {
        stream.write(170)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireStatusIssueType -> {
        stream.write(171)
        writeValue(stream, value.raw)
      }
      is PbVehicleTireIssueRank -> {
        // This is the last raw-value branch. The branches below write toList instead, matching the
        // fromList decoding for tags 173 to 225.
        stream.write(172)
        writeValue(stream, value.raw)
      }
      is VehicleData -> {
        // toList and fromList must agree on field count and order, because the list carries only
        // positions and no field names. If toList swapped two fields, fromList would place each
        // value in the other field's slot when decoding.
        stream.write(173)
        // Writing the list calls this method again for each element, so a field that is itself a
        // listed enum or data object gets its own tag. For example, a PbBrand element would appear
        // as byte 132 followed by its raw number, nested inside the bytes for tag 173.
        writeValue(stream, value.toList())
      }
      is PbCapabilities -> {
        stream.write(174)
        writeValue(stream, value.toList())
      }
      is Vehicle -> {
        stream.write(175)
        writeValue(stream, value.toList())
      }
      is PbVehicleState -> {
        stream.write(176)
        writeValue(stream, value.toList())
      }
      is AppConfig -> {
        stream.write(177)
        writeValue(stream, value.toList())
      }
      is PbEvreZaWatchInfo -> {
        stream.write(178)
        writeValue(stream, value.toList())
      }
      is PbRemoteServiceCapability -> {
        stream.write(179)
        writeValue(stream, value.toList())
      }
      is PbVehicleTheme -> {
        stream.write(180)
        writeValue(stream, value.toList())
      }
      is PbMappingInfo -> {
        stream.write(181)
        writeValue(stream, value.toList())
      }
      is VehicleAttributes -> {
        stream.write(182)
        writeValue(stream, value.toList())
      }
      is PbDoorsState -> {
        // toList is evaluated at write time, so the bytes reflect the object's field values at the
        // moment writeValue runs.
        stream.write(183)
        writeValue(stream, value.toList())
      }
      is PbWindowsState -> {
        stream.write(184)
        writeValue(stream, value.toList())
      }
      is PbVehicleRoofState -> {
        stream.write(185)
        writeValue(stream, value.toList())
      }
      is PbCombustionFuelLevel -> {
        stream.write(186)
        writeValue(stream, value.toList())
      }
      is ElectricChargingState -> {
        stream.write(187)
        writeValue(stream, value.toList())
      }
      is PbClimateControlState -> {
        stream.write(188)
        writeValue(stream, value.toList())
      }
      is SecurityOverviewModeState -> {
        stream.write(189)
        writeValue(stream, value.toList())
      }
      is PbDistance -> {
        stream.write(190)
        writeValue(stream, value.toList())
      }
      is PbGetVehicleRequest -> {
        stream.write(191)
        writeValue(stream, value.toList())
      }
      is GetVehicleImageRequest -> {
        stream.write(192)
        writeValue(stream, value.toList())
      }
      is ResponseError -> {
        stream.write(193)
        writeValue(stream, value.toList())
      }
      is PbRemoteToggle -> {
        stream.write(194)
        writeValue(stream, value.toList())
      }
      is PbTrips -> {
        stream.write(195)
        writeValue(stream, value.toList())
      }
      is PbLastTrip -> {
        stream.write(196)
        writeValue(stream, value.toList())
      }
      is PbTripDistance -> {
        stream.write(197)
        writeValue(stream, value.toList())
      }
      is PbTripDuration -> {
        stream.write(198)
        writeValue(stream, value.toList())
      }
      is PbTripConsumption -> {
        stream.write(199)
        writeValue(stream, value.toList())
      }
      is PbVehicleImage -> {
        stream.write(200)
        writeValue(stream, value.toList())
      }
      is PbMonthlyStatistics -> {
        stream.write(201)
        writeValue(stream, value.toList())
      }
      is PbEDriveShare -> {
        stream.write(202)
        writeValue(stream, value.toList())
      }
      is PbLiveActivityDataModel -> {
        stream.write(203)
        writeValue(stream, value.toList())
      }
      is PbCurrentActivityStateModel -> {
        stream.write(204)
        writeValue(stream, value.toList())
      }
      is ExecuteRemoteActionRequest -> {
        // Request, response and state types all share this one tag table, so a single codec
        // instance can encode and decode any of the listed types.
        stream.write(205)
        writeValue(stream, value.toList())
      }
      is PbRemoteAction -> {
        stream.write(206)
        writeValue(stream, value.toList())
      }
      is ExecuteRemoteActionResponse -> {
        stream.write(207)
        writeValue(stream, value.toList())
      }
      is AnalyticsData -> {
        stream.write(208)
        writeValue(stream, value.toList())
      }
      is PbNetworkConfig -> {
        stream.write(209)
        writeValue(stream, value.toList())
      }
      is WatchRkeVehicleReport -> {
        stream.write(210)
        writeValue(stream, value.toList())
      }
      is PbUnitedChargingCapability -> {
        stream.write(211)
        writeValue(stream, value.toList())
      }
      is PbUnitedChargingCapabilityExtraInfo -> {
        stream.write(212)
        writeValue(stream, value.toList())
      }
      is UnitedChargingInfo -> {
        stream.write(213)
        writeValue(stream, value.toList())
      }
      is PbUnitedChargingExecutionResult -> {
        stream.write(214)
        writeValue(stream, value.toList())
      }
      is PbCheckControlMessage -> {
        stream.write(215)
        writeValue(stream, value.toList())
      }
      is RequiredService -> {
        stream.write(216)
        writeValue(stream, value.toList())
      }
      is PbSelfHelpModel -> {
        stream.write(217)
        writeValue(stream, value.toList())
      }
      is PbSelfHelpIssue -> {
        stream.write(218)
        writeValue(stream, value.toList())
      }
      is VehicleTires -> {
        stream.write(219)
        writeValue(stream, value.toList())
      }
      is PbVehicleTire -> {
        stream.write(220)
        writeValue(stream, value.toList())
      }
      is VehicleTireDetails -> {
        stream.write(221)
        writeValue(stream, value.toList())
      }
      is PbTireSpeedClassification -> {
        stream.write(222)
        writeValue(stream, value.toList())
      }
      is PbVehicleTireStatus -> {
        stream.write(223)
        writeValue(stream, value.toList())
      }
      is PbVehicleTireStatusIssue -> {
        stream.write(224)
        writeValue(stream, value.toList())
      }
      is PbVehicleDemands -> {
        // 225 is the highest tag written. A value of any class not listed here falls to
        // super.writeValue, which raises an error for types the standard codec does not support.
        stream.write(225)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
