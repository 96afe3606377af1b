/*
 * Converts a required-service record from the API model into RequiredService. It translates the
 * type and status enums to their widget-data counterparts by matching name and copies description
 * and ccmIds unchanged. Both enum mappers accept null and treat it as UNKNOWN, so a record missing
 * either field still yields a value rather than failing.
 */
package app.requiredservice

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServiceStatusApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServiceTypeApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.RequiredServicesApi
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType

/**
 * Type and status go through the two mappers below, so a null in either becomes UNKNOWN.
 */
fun toRequiredService(api: RequiredServicesApi) = RequiredService(
    type = toRequiredServiceType(api.type),
    description = api.description,
    ccmIds = api.ccmIds,
    status = toRequiredServiceStatus(api.status)
)

fun toRequiredServiceStatus(api: RequiredServiceStatusApi?) =
    when (api ?: RequiredServiceStatusApi.UNKNOWN) {
        RequiredServiceStatusApi.OK -> RequiredServiceStatus.OK
        RequiredServiceStatusApi.DUE -> RequiredServiceStatus.DUE
        RequiredServiceStatusApi.OVERDUE -> RequiredServiceStatus.OVERDUE
        RequiredServiceStatusApi.PENDING -> RequiredServiceStatus.PENDING
        RequiredServiceStatusApi.UNKNOWN -> RequiredServiceStatus.UNKNOWN
    }

fun toRequiredServiceType(api: RequiredServiceTypeApi?) =
    when (api ?: RequiredServiceTypeApi.UNKNOWN) {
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
    }
