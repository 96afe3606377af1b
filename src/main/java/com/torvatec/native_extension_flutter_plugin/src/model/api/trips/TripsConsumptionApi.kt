/*
 * Pairs an average consumption value with its unit; unlike the other response models, neither
 * field is declared nullable.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class TripsConsumptionApi(
    @SerializedName("averageConsumption")
    val averageConsumption: Double,
    @SerializedName("averageUnit")
    val averageUnit: AverageUnit,
    )
