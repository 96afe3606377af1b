/*
 * Holds the electric and combustion shares of driving, each nullable so an absent figure reads as
 * null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class EDriveShareApi(
    @SerializedName("totalElectricPercentage")
    val totalElectricPercentage: Double?,
    @SerializedName("totalCombustionPercentage")
    val totalCombustionPercentage: Double?
)
