/*
 * Converts Pb required-service records into the common RequiredService shape, in the same way as
 * the API mapper. The record mapper copies description and ccmIds and sends type and status
 * through the two enum mappers, which translate constant by constant. Unlike on the API side,
 * these receivers are non-nullable, so there is no null branch, and UNKNOWN comes only from an
 * explicit UNKNOWN constant.
 */
package requiredservices

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType
import unnamed.PbRequiredService
import unnamed.PbRequiredServiceStatus
import unnamed.PbRequiredServiceType

/**
 * The result is passed to the merge code as the Pb list, whose entries are all kept, while API
 * entries that match one of them by description or ccmIds are dropped.
 */
fun PbRequiredService.toRequiredService(): RequiredService {
    return RequiredService(
        type = type.toRequiredServiceType(),
        description = description,
        ccmIds = ccmIds,
        status = status.toRequiredServiceStatus()
    )
}

fun PbRequiredServiceStatus.toRequiredServiceStatus(): RequiredServiceStatus {
    // The when covers every constant of the enum, so a new PbRequiredServiceStatus constant fails
    // compilation until it gets a branch here.
    return when(this) {
        PbRequiredServiceStatus.OK -> RequiredServiceStatus.OK
        PbRequiredServiceStatus.DUE -> RequiredServiceStatus.DUE
        PbRequiredServiceStatus.OVERDUE -> RequiredServiceStatus.OVERDUE
        PbRequiredServiceStatus.PENDING -> RequiredServiceStatus.PENDING
        PbRequiredServiceStatus.UNKNOWN -> RequiredServiceStatus.UNKNOWN
    }
}

fun PbRequiredServiceType.toRequiredServiceType(): RequiredServiceType {
    // The same rule holds for types, and each constant maps to the RequiredServiceType of the same
    // name, as in the API mapper.
    return when(this) {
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
}
