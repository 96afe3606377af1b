/*
 * The fifteen kinds of required service, kept in alphabetical order. Adding one in its
 * alphabetical place shifts the ordinal of every constant after it.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService

enum class RequiredServiceType {
    BRAKE_FLUID,
    BRAKE_PADS_FRONT,
    BRAKE_PADS_REAR,
    EMISSION_CHECK,
    GAS_PRESSURE_SPRING_HOOD,
    MICROFILTER,
    OIL,
    PACC_SERVICE_DEMAND,
    RUN_IN_INSPECTION,
    SECURITY_VEHICLE,
    TIRE_WEAR_FRONT,
    TIRE_WEAR_REAR,
    UNKNOWN,
    VEHICLE_CHECK,
    VEHICLE_TUV,
}
