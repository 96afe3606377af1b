/*
 * Gson model of a fuel reading; percent, liters and range are nullable integers, so absent JSON
 * keys become null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class CombustionFuelLevelApi(
    @SerializedName("remainingFuelPercent") val remainingFuelPercent: Int?,
    @SerializedName("remainingFuelLiters") val remainingFuelLiters: Int?,
    @SerializedName("range") val range: Int?
)
