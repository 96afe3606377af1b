/*
 * Holds the climate timer and activity; remaining time comes as whole minutes (Long) and
 * fractional seconds (Double), each nullable and null when absent.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class ClimateControlStateApi(
    @SerializedName("remainingMinutes")
    val remainingMinutes: Long?,

    @SerializedName("remainingSeconds")
    val remainingSeconds: Double?,

    @SerializedName("activity")
    val activity: ClimateControlActivityApi?,
)
