/*
 * Gson model for the four wheel positions. Each position holds its own nullable tire entry, so any
 * one of them can be missing on its own without affecting the rest.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleTiresApi(
    @SerializedName(value = "frontLeft")
    val frontLeft: VehicleTireApi?,
    @SerializedName(value = "frontRight")
    val frontRight: VehicleTireApi?,
    @SerializedName(value = "rearLeft")
    val rearLeft: VehicleTireApi?,
    @SerializedName(value = "rearRight")
    val rearRight: VehicleTireApi?,
)
