/*
 * Gson enum naming the kind of required service, with each constant read from and written as the
 * identical JSON string. Gson's default enum handling turns any string not listed here into null,
 * not UNKNOWN.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class RequiredServiceTypeApi {
    @SerializedName("BRAKE_FLUID")
    BRAKE_FLUID,
    @SerializedName("BRAKE_PADS_FRONT")
    BRAKE_PADS_FRONT,
    @SerializedName("BRAKE_PADS_REAR")
    BRAKE_PADS_REAR,
    @SerializedName("EMISSION_CHECK")
    EMISSION_CHECK,
    @SerializedName("OIL")
    OIL,
    @SerializedName("PACC_SERVICE_DEMAND")
    PACC_SERVICE_DEMAND,
    @SerializedName("RUN_IN_INSPECTION")
    RUN_IN_INSPECTION,
    @SerializedName("TIRE_WEAR_FRONT")
    TIRE_WEAR_FRONT,
    @SerializedName("TIRE_WEAR_REAR")
    TIRE_WEAR_REAR,
    @SerializedName("VEHICLE_CHECK")
    VEHICLE_CHECK,
    @SerializedName("VEHICLE_TUV")
    VEHICLE_TUV,
    @SerializedName("MICROFILTER")
    MICROFILTER,
    @SerializedName("GAS_PRESSURE_SPRING_HOOD")
    GAS_PRESSURE_SPRING_HOOD,
    @SerializedName("SECURITY_VEHICLE")
    SECURITY_VEHICLE,
    /**
     * Reached only when the JSON literally says UNKNOWN, so callers need to handle null
     * separately.
     */
    @SerializedName("UNKNOWN")
    UNKNOWN
}
