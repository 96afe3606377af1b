/*
 * Describes a single trip by reusing DistanceApi, and uses one consumption type for both fuel and
 * electric figures. Every field may be null when its key is missing.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class LastTripApi(
    @SerializedName("distance")
    val distance: DistanceApi?,
    @SerializedName("duration")
    val duration: DurationApi?,
    @SerializedName("fuelConsumption")
    val fuelConsumption: TripsConsumptionApi?,
    @SerializedName("electricConsumption")
    val electricConsumption: TripsConsumptionApi?,
    @SerializedName("id")
    val id: String?,
)
