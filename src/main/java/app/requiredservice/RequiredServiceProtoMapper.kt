/*
 * Converts a protobuf PbRequiredService into RequiredService through extension functions. They map
 * the type and status enums to the widget-data enums by matching name and copy description and
 * ccmIds as they are. Unlike the API mapper, these receivers are non-null, so there is no null
 * fallback; a proto UNKNOWN maps to UNKNOWN only through its own branch.
 */
package app.requiredservice

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType

import unnamed.PbRequiredService
import unnamed.PbRequiredServiceStatus
import unnamed.PbRequiredServiceType

/**
 * Being an extension on the proto enum, it sits beside the API mapper's toRequiredServiceStatus in
 * this package without clashing. The when lists every constant with no else, so each added proto
 * constant needs a branch here.
 */
fun PbRequiredServiceStatus.toRequiredServiceStatus() = when (this) {
    PbRequiredServiceStatus.OK -> RequiredServiceStatus.OK
    PbRequiredServiceStatus.DUE -> RequiredServiceStatus.DUE
    PbRequiredServiceStatus.OVERDUE -> RequiredServiceStatus.OVERDUE
    PbRequiredServiceStatus.PENDING -> RequiredServiceStatus.PENDING
    PbRequiredServiceStatus.UNKNOWN -> RequiredServiceStatus.UNKNOWN
}

fun PbRequiredServiceType.toRequiredServiceType() = when (this) {
    PbRequiredServiceType.BRAKE_FLUID -> RequiredServiceType.BRAKE_FLUID
    PbRequiredServiceType.BRAKE_PADS_FRONT -> RequiredServiceType.BRAKE_PADS_FRONT
    PbRequiredServiceType.BRAKE_PADS_REAR -> RequiredServiceType.BRAKE_PADS_REAR
    PbRequiredServiceType.EMISSION_CHECK -> RequiredServiceType.EMISSION_CHECK
    PbRequiredServiceType.OIL -> RequiredServiceType.OIL
    PbRequiredServiceType.PACC_SERVICE_DEMAND -> RequiredServiceType.PACC_SERVICE_DEMAND
    PbRequiredServiceType.RUN_IN_INSPECTION -> RequiredServiceType.RUN_IN_INSPECTION
    PbRequiredServiceType.TIRE_WEAR_FRONT -> RequiredServiceType.TIRE_WEAR_FRONT
    PbRequiredServiceType.TIRE_WEAR_REAR -> RequiredServiceType.TIRE_WEAR_REAR
    PbRequiredServiceType.VEHICLE_CHECK -> RequiredServiceType.VEHICLE_CHECK
    PbRequiredServiceType.VEHICLE_TUV -> RequiredServiceType.VEHICLE_TUV
    PbRequiredServiceType.MICROFILTER -> RequiredServiceType.MICROFILTER
    PbRequiredServiceType.GAS_PRESSURE_SPRING_HOOD -> RequiredServiceType.GAS_PRESSURE_SPRING_HOOD
    PbRequiredServiceType.SECURITY_VEHICLE -> RequiredServiceType.SECURITY_VEHICLE
    PbRequiredServiceType.UNKNOWN -> RequiredServiceType.UNKNOWN
}

/**
 * For example, a proto with type OIL and status DUE becomes a RequiredService with type OIL and
 * status DUE, which needsService counts.
 */
fun PbRequiredService.toRequiredService() = RequiredService(
    type = this.type.toRequiredServiceType(),
    description = this.description,
    ccmIds = this.ccmIds,
    status = this.status.toRequiredServiceStatus()
)
