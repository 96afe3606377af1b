/*
 * Converts API required-service records into the common RequiredService shape. The record mapper
 * copies description and ccmIds as they are. It passes type and status through the two enum
 * mappers below, which translate constant by constant. Both enum mappers accept a null receiver
 * and turn it into UNKNOWN, so a record missing either field still yields a valid entry.
 */
package requiredservices

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServiceStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServiceTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServicesApi
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType

/**
 * Called once per record, and the result feeds the merge code, where description and ccmIds decide
 * whether two entries count as the same service.
 */
fun RequiredServicesApi.toRequiredService(): RequiredService {
    return RequiredService(
        type = type.toRequiredServiceType(),
        description = description,
        ccmIds = ccmIds,
        status = status.toRequiredServiceStatus()
    )
}

fun RequiredServiceStatusApi?.toRequiredServiceStatus(): RequiredServiceStatus {
    // This when is used as an expression, so it must cover every constant, and adding one to
    // RequiredServiceStatusApi breaks compilation until it is mapped here.
    return when(this) {
        RequiredServiceStatusApi.OK -> RequiredServiceStatus.OK
        RequiredServiceStatusApi.DUE -> RequiredServiceStatus.DUE
        RequiredServiceStatusApi.OVERDUE -> RequiredServiceStatus.OVERDUE
        RequiredServiceStatusApi.PENDING -> RequiredServiceStatus.PENDING
        RequiredServiceStatusApi.UNKNOWN -> RequiredServiceStatus.UNKNOWN
        // A missing status maps to UNKNOWN, which needsService treats like OK, so such an entry is
        // never counted.
        null -> RequiredServiceStatus.UNKNOWN
    }
}

fun RequiredServiceTypeApi?.toRequiredServiceType(): RequiredServiceType {
    return when(this) {
        RequiredServiceTypeApi.BRAKE_FLUID -> RequiredServiceType.BRAKE_FLUID
        RequiredServiceTypeApi.BRAKE_PADS_FRONT -> RequiredServiceType.BRAKE_PADS_FRONT
        RequiredServiceTypeApi.BRAKE_PADS_REAR -> RequiredServiceType.BRAKE_PADS_REAR
        RequiredServiceTypeApi.EMISSION_CHECK -> RequiredServiceType.EMISSION_CHECK
        RequiredServiceTypeApi.OIL -> RequiredServiceType.OIL
        RequiredServiceTypeApi.PACC_SERVICE_DEMAND -> RequiredServiceType.PACC_SERVICE_DEMAND
        RequiredServiceTypeApi.RUN_IN_INSPECTION -> RequiredServiceType.RUN_IN_INSPECTION
        RequiredServiceTypeApi.TIRE_WEAR_FRONT -> RequiredServiceType.TIRE_WEAR_FRONT
        RequiredServiceTypeApi.TIRE_WEAR_REAR -> RequiredServiceType.TIRE_WEAR_REAR
        RequiredServiceTypeApi.VEHICLE_CHECK -> RequiredServiceType.VEHICLE_CHECK
        RequiredServiceTypeApi.VEHICLE_TUV -> RequiredServiceType.VEHICLE_TUV
        RequiredServiceTypeApi.MICROFILTER -> RequiredServiceType.MICROFILTER
        RequiredServiceTypeApi.GAS_PRESSURE_SPRING_HOOD -> RequiredServiceType.GAS_PRESSURE_SPRING_HOOD
        RequiredServiceTypeApi.SECURITY_VEHICLE -> RequiredServiceType.SECURITY_VEHICLE
        RequiredServiceTypeApi.UNKNOWN -> RequiredServiceType.UNKNOWN
        // A missing type likewise becomes UNKNOWN, which mergeUnique then compares like any other
        // type when it looks for a Pb counterpart.
        null -> RequiredServiceType.UNKNOWN
    }
}
