/*
 * Aggregates a month of trips into totals. Distance arrives as a bare number plus a separate unit
 * rather than as a DistanceApi. Combustion and electric totals share one consumption type, and
 * every property is nullable.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class MonthlyApi(
    @SerializedName("totalTrips")
    val totalTrips: Long?,
    @SerializedName("totalDistance")
    val totalDistance: Double?,
    @SerializedName("totalDistanceUnit")
    val totalDistanceUnit: DistanceUnit?,
    @SerializedName("totalCombustionConsumption")
    val totalCombustionConsumption: TripsConsumptionApi?,
    @SerializedName("totalElectricConsumption")
    val totalElectricConsumption: TripsConsumptionApi?,
    @SerializedName("eDriveShare")
    val eDriveShare: EDriveShareApi?
)
