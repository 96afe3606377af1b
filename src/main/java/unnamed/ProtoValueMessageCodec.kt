/*
 * Extends Flutter's StandardMessageCodec so that values of the app's enum and data-class types can
 * cross a platform channel. Each value is framed as a one-byte tag followed by an ordinary
 * standard-codec payload. writeValue picks the tag from the value's runtime type and writes either
 * the enum's raw value or the list from toList. readValueOfType reverses this: it maps the tag
 * back to a type and rebuilds the value with ofRaw, fromList or decode. Both methods recurse
 * through the base codec, so lists nested in a payload pass through these same overrides. The two
 * tag tables must stay in step, and anything unmatched falls through to the base codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Message codec for the app's enums (written by their raw value, tags 129..172)
 * and data classes (written as lists, tags 173..225).
 */
public open class ProtoValueMessageCodec : StandardMessageCodec() {
    /**
     * The base readValue calls this after reading a tag byte. The tag arrives as a signed Byte, so
     * the unsigned tags 129..225 written by writeValue appear here as -127..-31 (129 - 256 = -127,
     * 225 - 256 = -31). Each branch reads exactly one nested value as its payload. That leaves the
     * buffer positioned just past the whole tagged item, ready for the next element of any
     * enclosing list.
     */
    override fun readValueOfType(`type`: Byte, buffer: ByteBuffer): Any? {
        // This is tag 129. Enum branches read the payload as a nullable Long and call ofRaw only
        // when it is non-null, so a null payload returns null. A non-null payload that is not a
        // Long makes the hard cast throw ClassCastException.
        if (`type`.toInt() == -127)
        // toInt keeps only the low 32 bits of the Long. A payload outside the Int range therefore
        // reaches ofRaw as a different number; for example, 4294967297 becomes 1.
        return ((readValue(buffer) as Long?))?.let{l -> PbEvreZaWatchFunction.ofRaw(l.toInt())};
        if (`type`.toInt() == -126)
        return ((readValue(buffer) as Long?))?.let{l -> PbRegion.ofRaw(l.toInt())};
        // Tag 131 arrives as -125. Every branch here tests the write-side tag minus 256, for enums
        // and data classes alike.
        if (`type`.toInt() == -125)
        return ((readValue(buffer) as Long?))?.let{l -> PbRemoteServiceCapabilityType.ofRaw(l.toInt())};
        if (`type`.toInt() == -124)
        return ((readValue(buffer) as Long?))?.let{l -> PbBrand.ofRaw(l.toInt())};
        // Only the raw value crosses the channel for an enum, and the tag just selects which
        // enum's ofRaw reads it. The number a constant maps to through raw and ofRaw must
        // therefore agree on both ends.
        if (`type`.toInt() == -123)
        return ((readValue(buffer) as Long?))?.let{l -> PbDistanceUnit.ofRaw(l.toInt())};
        if (`type`.toInt() == -122)
        return ((readValue(buffer) as Long?))?.let{l -> PbVolumeUnit.ofRaw(l.toInt())};
        // PbAppVehicleType is tag 135 (-121). It is an enum read through ofRaw, not a list-encoded
        // class.
        if (`type`.toInt() == -121)
        return ((readValue(buffer) as Long?))?.let{l -> PbAppVehicleType.ofRaw(l.toInt())};
        if (`type`.toInt() == -120)
        return ((readValue(buffer) as Long?))?.let{l -> PbMappingStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -119)
        return ((readValue(buffer) as Long?))?.let{l -> PbDriveTrain.ofRaw(l.toInt())};
        if (`type`.toInt() == -118)
        return ((readValue(buffer) as Long?))?.let{l -> PbTelematicsUnit.ofRaw(l.toInt())};
        if (`type`.toInt() == -117)
        return ((readValue(buffer) as Long?))?.let{l -> PbHeadUnitType.ofRaw(l.toInt())};
        if (`type`.toInt() == -116)
        return ((readValue(buffer) as Long?))?.let{l -> PbSecurityState.ofRaw(l.toInt())};
        if (`type`.toInt() == -115)
        return ((readValue(buffer) as Long?))?.let{l -> PbOpenState.ofRaw(l.toInt())};
        // Each tag value is tested in at most one branch, so the order of this chain does not
        // change what is read. Only the tag value picks the branch.
        if (`type`.toInt() == -114)
        return ((readValue(buffer) as Long?))?.let{l -> PbRoofStateType.ofRaw(l.toInt())};
        if (`type`.toInt() == -113)
        return ((readValue(buffer) as Long?))?.let{l -> PbLscAndPrivacyState.ofRaw(l.toInt())};
        if (`type`.toInt() == -112)
        return ((readValue(buffer) as Long?))?.let{l -> PbClimateControlActivity.ofRaw(l.toInt())};
        if (`type`.toInt() == -111)
        return ((readValue(buffer) as Long?))?.let{l -> PbSecurityOverviewMode.ofRaw(l.toInt())};
        // PbChargingConnectionType is tag 146. PbChargingStatus follows at -109 (147), and the
        // data class PbElectricChargingState is read much later at -69 (187).
        if (`type`.toInt() == -110)
        return ((readValue(buffer) as Long?))?.let{l -> PbChargingConnectionType.ofRaw(l.toInt())};
        if (`type`.toInt() == -109)
        return ((readValue(buffer) as Long?))?.let{l -> PbChargingStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -108)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleImageAngle.ofRaw(l.toInt())};
        // The enum PbResponseErrorType is tag 149 (-107). The PbResponseError data class, which
        // shares its stem, has its own tag, 193 (-63).
        if (`type`.toInt() == -107)
        return ((readValue(buffer) as Long?))?.let{l -> PbResponseErrorType.ofRaw(l.toInt())};
        if (`type`.toInt() == -106)
        return ((readValue(buffer) as Long?))?.let{l -> PbCarView.ofRaw(l.toInt())};
        if (`type`.toInt() == -105)
        return ((readValue(buffer) as Long?))?.let{l -> PbTripConsumptionUnit.ofRaw(l.toInt())};
        if (`type`.toInt() == -104)
        return ((readValue(buffer) as Long?))?.let{l -> PbTripStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -103)
        return ((readValue(buffer) as Long?))?.let{l -> PbRemoteActionType.ofRaw(l.toInt())};
        if (`type`.toInt() == -102)
        return ((readValue(buffer) as Long?))?.let{l -> PbRemoteActionStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -101)
        return ((readValue(buffer) as Long?))?.let{l -> PbRemoteActionResponseErrorType.ofRaw(l.toInt())};
        // WatchRkeTrunkState sits at tag 156 (-100) among the Pb-prefixed enums. Its position in
        // the sequence fixes its tag, not its name.
        if (`type`.toInt() == -100)
        return ((readValue(buffer) as Long?))?.let{l -> WatchRkeTrunkState.ofRaw(l.toInt())};
        // Tags -99 to -95 (157..161) cover the PbUnitedCharging enums. The matching data classes
        // are read further down, at -45 to -42 (211..214).
        if (`type`.toInt() == -99)
        return ((readValue(buffer) as Long?))?.let{l -> PbUnitedChargingExecutionStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -98)
        return ((readValue(buffer) as Long?))?.let{l -> PbUnitedChargingCapabilityType.ofRaw(l.toInt())};
        if (`type`.toInt() == -97)
        return ((readValue(buffer) as Long?))?.let{l -> PbUnitedChargingPlugType.ofRaw(l.toInt())};
        if (`type`.toInt() == -96)
        return ((readValue(buffer) as Long?))?.let{l -> PbUnitedChargingServicePack.ofRaw(l.toInt())};
        // Adding a type means adding the same tag in both methods. The write side passes the
        // unsigned value to stream.write, while this side compares against the signed byte.
        if (`type`.toInt() == -95)
        return ((readValue(buffer) as Long?))?.let{l -> PbUnitedChargingErrorType.ofRaw(l.toInt())};
        if (`type`.toInt() == -94)
        return ((readValue(buffer) as Long?))?.let{l -> PbCheckControlMessageType.ofRaw(l.toInt())};
        if (`type`.toInt() == -93)
        return ((readValue(buffer) as Long?))?.let{l -> PbRequiredServiceStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -92)
        return ((readValue(buffer) as Long?))?.let{l -> PbRequiredServiceType.ofRaw(l.toInt())};
        // Tags -91 to -84 (165..172) are the tire enums. The tire data classes follow at -37 to
        // -32 (219..224).
        if (`type`.toInt() == -91)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTirePosition.ofRaw(l.toInt())};
        if (`type`.toInt() == -90)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireSeason.ofRaw(l.toInt())};
        if (`type`.toInt() == -89)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireStatusIssueSeverity.ofRaw(l.toInt())};
        if (`type`.toInt() == -88)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireStatusIssueAction.ofRaw(l.toInt())};
        if (`type`.toInt() == -87)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireStatusIssueStatus.ofRaw(l.toInt())};
        if (`type`.toInt() == -86)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireStatusIssueCategory.ofRaw(l.toInt())};
        if (`type`.toInt() == -85)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireStatusIssueType.ofRaw(l.toInt())};
        // Tag 172 (-84) is the last enum. From -83 (173) onward, every branch expects a list
        // payload.
        if (`type`.toInt() == -84)
        return ((readValue(buffer) as Long?))?.let{l -> PbVehicleTireIssueRank.ofRaw(l.toInt())};
        // The safe cast also turns a null payload into null. These branches therefore return null
        // both for a missing value and for a non-list one, and the caller cannot tell the two
        // apart.
        if (`type`.toInt() == -83)
        // Data classes use a safe cast (as?), unlike the enum branches. A payload that is not a
        // list yields null rather than throwing. readValue recurses into this method, so nested
        // fields that carry their own tags are decoded before fromList sees the list. fromList
        // must read fields in the same positions that the matching toList wrote them.
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleData.decode(list)};
        // Tag 174 (-82) hands the list to PbCapabilities.fromList exactly as the base codec
        // decoded it, with tagged elements already rebuilt.
        if (`type`.toInt() == -82)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbCapabilities.fromList(list)};
        // Eight data-class tags call decode instead of fromList: -83, -81, -74, -69, -64, -51, -49
        // and -43. On the write side all of them still go through toList, so whatever decode
        // expects must match the list that toList produced.
        if (`type`.toInt() == -81)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicle.decode(list)};
        if (`type`.toInt() == -80)
        // Some types decode through their companion's decode instead of fromList. The list
        // layout it expects must still match what writeValue emits for the same tag.
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleState.fromList(list)};
        // AppConfig (-79) and NetworkConfig (-47) travel through the same codec as the vehicle
        // types. Values of these classes are tagged on write and rebuilt here by fromList.
        if (`type`.toInt() == -79)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> AppConfig.fromList(list)};
        if (`type`.toInt() == -78)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbEvreZaWatchInfo.fromList(list)};
        if (`type`.toInt() == -77)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbRemoteServiceCapability.fromList(list)};
        if (`type`.toInt() == -76)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleTheme.fromList(list)};
        if (`type`.toInt() == -75)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbMappingInfo.fromList(list)};
        // The as? check only confirms that the payload is a List. Its element types are not
        // checked, because generic type arguments are erased at runtime.
        if (`type`.toInt() == -74)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleAttributes.decode(list)};
        // Door, window and roof states (-73 to -71, or 183..185) are separate data classes. The
        // related enums PbOpenState and PbRoofStateType use -115 (141) and -114 (142).
        if (`type`.toInt() == -73)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbDoorsState.fromList(list)};
        if (`type`.toInt() == -72)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbWindowsState.fromList(list)};
        if (`type`.toInt() == -71)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleRoofState.fromList(list)};
        if (`type`.toInt() == -70)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbCombustionFuelLevel.fromList(list)};
        if (`type`.toInt() == -69)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbElectricChargingState.decode(list)};
        if (`type`.toInt() == -68)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbClimateControlState.fromList(list)};
        if (`type`.toInt() == -67)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> SecurityOverviewModeState.fromList(list)};
        // PbDistance at -66 (190) has a different tag from PbTripDistance at -59 (197). Each value
        // is rebuilt as whichever class its tag names.
        if (`type`.toInt() == -66)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbDistance.fromList(list)};
        // Request types such as PbGetVehicleRequest (-65) share one tag space with response and
        // state types. The tag alone decides the type, so a given tag must mean the same class on
        // both ends.
        if (`type`.toInt() == -65)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbGetVehicleRequest.fromList(list)};
        if (`type`.toInt() == -64)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbGetVehicleImageRequest.decode(list)};
        if (`type`.toInt() == -63)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbResponseError.fromList(list)};
        if (`type`.toInt() == -62)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbRemoteToggle.fromList(list)};
        // PbTrips, PbLastTrip and the trip distance, duration and consumption classes occupy -61
        // to -57 (195..199). The trip enums PbTripConsumptionUnit and PbTripStatus use -105 (151)
        // and -104 (152).
        if (`type`.toInt() == -61)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbTrips.fromList(list)};
        if (`type`.toInt() == -60)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbLastTrip.fromList(list)};
        if (`type`.toInt() == -59)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbTripDistance.fromList(list)};
        if (`type`.toInt() == -58)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbTripDuration.fromList(list)};
        if (`type`.toInt() == -57)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbTripConsumption.fromList(list)};
        // PbVehicleImage is -56 (200). PbGetVehicleImageRequest is read at -64 (192), and the enum
        // PbVehicleImageAngle at -108 (148).
        if (`type`.toInt() == -56)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleImage.fromList(list)};
        if (`type`.toInt() == -55)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbMonthlyStatistics.fromList(list)};
        if (`type`.toInt() == -54)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbEDriveShare.fromList(list)};
        if (`type`.toInt() == -53)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbLiveActivityDataModel.fromList(list)};
        if (`type`.toInt() == -52)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbCurrentActivityStateModel.fromList(list)};
        // PbExecuteRemoteActionRequest (-51) and PbExecuteRemoteActionResponse (-49) both use
        // decode. RemoteAction (-50), between them, uses fromList.
        if (`type`.toInt() == -51)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbExecuteRemoteActionRequest.decode(list)};
        if (`type`.toInt() == -50)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> RemoteAction.fromList(list)};
        if (`type`.toInt() == -49)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbExecuteRemoteActionResponse.decode(list)};
        if (`type`.toInt() == -48)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> AnalyticsData.fromList(list)};
        if (`type`.toInt() == -47)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> NetworkConfig.fromList(list)};
        if (`type`.toInt() == -46)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> WatchRkeVehicleReport.fromList(list)};
        if (`type`.toInt() == -45)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbUnitedChargingCapability.fromList(list)};
        if (`type`.toInt() == -44)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbUnitedChargingCapabilityExtraInfo.fromList(list)};
        if (`type`.toInt() == -43)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbUnitedChargingInfo.decode(list)};
        if (`type`.toInt() == -42)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbUnitedChargingExecutionResult.fromList(list)};
        // PbCheckControlMessage is tag 215 (-41). Its enum PbCheckControlMessageType is read at
        // -94 (162).
        if (`type`.toInt() == -41)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbCheckControlMessage.fromList(list)};
        // PbRequiredService is tag 216 (-40). The enums PbRequiredServiceStatus and
        // PbRequiredServiceType use -93 (163) and -92 (164).
        if (`type`.toInt() == -40)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbRequiredService.fromList(list)};
        if (`type`.toInt() == -39)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbSelfHelpModel.fromList(list)};
        if (`type`.toInt() == -38)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbSelfHelpIssue.fromList(list)};
        if (`type`.toInt() == -37)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleTires.fromList(list)};
        if (`type`.toInt() == -36)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleTire.fromList(list)};
        if (`type`.toInt() == -35)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> VehicleTireDetails.fromList(list)};
        if (`type`.toInt() == -34)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbTireSpeedClassification.fromList(list)};
        if (`type`.toInt() == -33)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleTireStatus.fromList(list)};
        if (`type`.toInt() == -32)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleTireStatusIssue.fromList(list)};
        // Tag 225 (-31) is the highest tag claimed in this chain.
        if (`type`.toInt() == -31)
        return ((readValue(buffer) as? List<Any?>))?.let{list -> PbVehicleDemands.fromList(list)};
        // Every other tag goes to StandardMessageCodec, which reads the standard types. This
        // includes the base codec's own tags, and also -128 (128) and -30..-1 (226..255), which no
        // branch here claims.
        return super.readValueOfType(`type`, buffer);
    }

    /**
     * Called for the top-level value and, through the base codec, again for every element of a
     * list. This means the list from toList has its nested enum and data-class fields tagged by
     * this same method. Each branch writes one tag byte and then one payload value.
     * ByteArrayOutputStream.write(int) stores only the low 8 bits, so 225 lands as the byte that
     * readValueOfType sees as -31. A null value fails every is check and goes to the base codec,
     * as does any type not listed here.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // The checks run top to bottom and the first match wins. If one of these types ever became
        // a subtype of another, whichever is checked first would take its tag. Enums write only
        // their raw value. Data classes write toList(), and the field order of that
        // list is the contract with the matching fromList in readValueOfType.
        if (value is PbEvreZaWatchFunction)  {stream.write(129); writeValue(stream, value.raw)
        }
else if (value is PbRegion)  {stream.write(130); writeValue(stream, value.raw)
        }
else if (value is PbRemoteServiceCapabilityType)  {stream.write(131); writeValue(stream, value.raw)
        }
else if (value is PbBrand)  {stream.write(132); writeValue(stream, value.raw)
        }
else if (value is PbDistanceUnit)  {stream.write(133); writeValue(stream, value.raw)
        }
else if (value is PbVolumeUnit)  {stream.write(134); writeValue(stream, value.raw)
        }
else if (value is PbAppVehicleType)  {stream.write(135); writeValue(stream, value.raw)
        }
else if (value is PbMappingStatus)  {stream.write(136); writeValue(stream, value.raw)
        }
else if (value is PbDriveTrain)  {stream.write(137); writeValue(stream, value.raw)
        }
else if (value is PbTelematicsUnit)  {stream.write(138); writeValue(stream, value.raw)
        }
else if (value is PbHeadUnitType)  {stream.write(139); writeValue(stream, value.raw)
        }
else if (value is PbSecurityState)  {stream.write(140); writeValue(stream, value.raw)
        }
else if (value is PbOpenState)  {stream.write(141); writeValue(stream, value.raw)
        }
else if (value is PbRoofStateType)  {stream.write(142); writeValue(stream, value.raw)
        }
else if (value is PbLscAndPrivacyState)  {stream.write(143); writeValue(stream, value.raw)
        }
else if (value is PbClimateControlActivity)  {stream.write(144); writeValue(stream, value.raw)
        }
else if (value is PbSecurityOverviewMode)  {stream.write(145); writeValue(stream, value.raw)
        }
else if (value is PbChargingConnectionType)  {stream.write(146); writeValue(stream, value.raw)
        }
else if (value is PbChargingStatus)  {stream.write(147); writeValue(stream, value.raw)
        }
else if (value is PbVehicleImageAngle)  {stream.write(148); writeValue(stream, value.raw)
        }
else if (value is PbResponseErrorType)  {stream.write(149); writeValue(stream, value.raw)
        }
else if (value is PbCarView)  {stream.write(150); writeValue(stream, value.raw)
        }
else if (value is PbTripConsumptionUnit)  {stream.write(151); writeValue(stream, value.raw)
        }
else if (value is PbTripStatus)  {stream.write(152); writeValue(stream, value.raw)
        }
else if (value is PbRemoteActionType)  {stream.write(153); writeValue(stream, value.raw)
        }
else if (value is PbRemoteActionStatus)  {stream.write(154); writeValue(stream, value.raw)
        }
else if (value is PbRemoteActionResponseErrorType)  {stream.write(155); writeValue(stream, value.raw)
        }
else if (value is WatchRkeTrunkState)  {stream.write(156); writeValue(stream, value.raw)
        }
else if (value is PbUnitedChargingExecutionStatus)  {stream.write(157); writeValue(stream, value.raw)
        }
else if (value is PbUnitedChargingCapabilityType)  {stream.write(158); writeValue(stream, value.raw)
        }
else if (value is PbUnitedChargingPlugType)  {stream.write(159); writeValue(stream, value.raw)
        }
else if (value is PbUnitedChargingServicePack)  {stream.write(160); writeValue(stream, value.raw)
        }
else if (value is PbUnitedChargingErrorType)  {stream.write(161); writeValue(stream, value.raw)
        }
else if (value is PbCheckControlMessageType)  {stream.write(162); writeValue(stream, value.raw)
        }
else if (value is PbRequiredServiceStatus)  {stream.write(163); writeValue(stream, value.raw)
        }
else if (value is PbRequiredServiceType)  {stream.write(164); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTirePosition)  {stream.write(165); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireSeason)  {stream.write(166); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireStatusIssueSeverity)  {stream.write(167); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireStatusIssueAction)  {stream.write(168); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireStatusIssueStatus)  {stream.write(169); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireStatusIssueCategory)  {stream.write(170); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireStatusIssueType)  {stream.write(171); writeValue(stream, value.raw)
        }
else if (value is PbVehicleTireIssueRank)  {stream.write(172); writeValue(stream, value.raw)
        }
else if (value is PbVehicleData)  {stream.write(173); writeValue(stream, value.toList())
        }
else if (value is PbCapabilities)  {stream.write(174); writeValue(stream, value.toList())
        }
else if (value is PbVehicle)  {stream.write(175); writeValue(stream, value.toList())
        }
else if (value is PbVehicleState)  {stream.write(176); writeValue(stream, value.toList())
        }
else if (value is AppConfig)  {stream.write(177); writeValue(stream, value.toList())
        }
else if (value is PbEvreZaWatchInfo)  {stream.write(178); writeValue(stream, value.toList())
        }
else if (value is PbRemoteServiceCapability)  {stream.write(179); writeValue(stream, value.toList())
        }
else if (value is PbVehicleTheme)  {stream.write(180); writeValue(stream, value.toList())
        }
else if (value is PbMappingInfo)  {stream.write(181); writeValue(stream, value.toList())
        }
else if (value is PbVehicleAttributes)  {stream.write(182); writeValue(stream, value.toList())
        }
else if (value is PbDoorsState)  {stream.write(183); writeValue(stream, value.toList())
        }
else if (value is PbWindowsState)  {stream.write(184); writeValue(stream, value.toList())
        }
else if (value is PbVehicleRoofState)  {stream.write(185); writeValue(stream, value.toList())
        }
else if (value is PbCombustionFuelLevel)  {stream.write(186); writeValue(stream, value.toList())
        }
else if (value is PbElectricChargingState)  {stream.write(187); writeValue(stream, value.toList())
        }
else if (value is PbClimateControlState)  {stream.write(188); writeValue(stream, value.toList())
        }
else if (value is SecurityOverviewModeState)  {stream.write(189); writeValue(stream, value.toList())
        }
else if (value is PbDistance)  {stream.write(190); writeValue(stream, value.toList())
        }
else if (value is PbGetVehicleRequest)  {stream.write(191); writeValue(stream, value.toList())
        }
else if (value is PbGetVehicleImageRequest)  {stream.write(192); writeValue(stream, value.toList())
        }
else if (value is PbResponseError)  {stream.write(193); writeValue(stream, value.toList())
        }
else if (value is PbRemoteToggle)  {stream.write(194); writeValue(stream, value.toList())
        }
else if (value is PbTrips)  {stream.write(195); writeValue(stream, value.toList())
        }
else if (value is PbLastTrip)  {stream.write(196); writeValue(stream, value.toList())
        }
else if (value is PbTripDistance)  {stream.write(197); writeValue(stream, value.toList())
        }
else if (value is PbTripDuration)  {stream.write(198); writeValue(stream, value.toList())
        }
else if (value is PbTripConsumption)  {stream.write(199); writeValue(stream, value.toList())
        }
else if (value is PbVehicleImage)  {stream.write(200); writeValue(stream, value.toList())
        }
else if (value is PbMonthlyStatistics)  {stream.write(201); writeValue(stream, value.toList())
        }
else if (value is PbEDriveShare)  {stream.write(202); writeValue(stream, value.toList())
        }
else if (value is PbLiveActivityDataModel)  {stream.write(203); writeValue(stream, value.toList())
        }
else if (value is PbCurrentActivityStateModel)  {stream.write(204); writeValue(stream, value.toList())
        }
else if (value is PbExecuteRemoteActionRequest)  {stream.write(205); writeValue(stream, value.toList())
        }
else if (value is RemoteAction)  {stream.write(206); writeValue(stream, value.toList())
        }
else if (value is PbExecuteRemoteActionResponse)  {stream.write(207); writeValue(stream, value.toList())
        }
else if (value is AnalyticsData)  {stream.write(208); writeValue(stream, value.toList())
        }
else if (value is NetworkConfig)  {stream.write(209); writeValue(stream, value.toList())
        }
else if (value is WatchRkeVehicleReport)  {stream.write(210); writeValue(stream, value.toList())
        }
else if (value is PbUnitedChargingCapability)  {stream.write(211); writeValue(stream, value.toList())
        }
else if (value is PbUnitedChargingCapabilityExtraInfo)  {stream.write(212); writeValue(stream, value.toList())
        }
else if (value is PbUnitedChargingInfo)  {stream.write(213); writeValue(stream, value.toList())
        }
else if (value is PbUnitedChargingExecutionResult)  {stream.write(214); writeValue(stream, value.toList())
        }
else if (value is PbCheckControlMessage)  {stream.write(215); writeValue(stream, value.toList())
        }
else if (value is PbRequiredService)  {stream.write(216); writeValue(stream, value.toList())
        }
else if (value is PbSelfHelpModel)  {stream.write(217); writeValue(stream, value.toList())
        }
else if (value is PbSelfHelpIssue)  {stream.write(218); writeValue(stream, value.toList())
        }
else if (value is PbVehicleTires)  {stream.write(219); writeValue(stream, value.toList())
        }
else if (value is PbVehicleTire)  {stream.write(220); writeValue(stream, value.toList())
        }
else if (value is VehicleTireDetails)  {stream.write(221); writeValue(stream, value.toList())
        }
else if (value is PbTireSpeedClassification)  {stream.write(222); writeValue(stream, value.toList())
        }
else if (value is PbVehicleTireStatus)  {stream.write(223); writeValue(stream, value.toList())
        }
else if (value is PbVehicleTireStatusIssue)  {stream.write(224); writeValue(stream, value.toList())
        }
else if (value is PbVehicleDemands)  {stream.write(225); writeValue(stream, value.toList())
        }
else        super.writeValue(stream, value);
    }
}
