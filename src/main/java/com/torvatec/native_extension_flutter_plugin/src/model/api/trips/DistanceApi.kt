/*
 * Pairs a distance value with its unit, both read by Gson from the trips JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class DistanceApi(
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("distanceUnit")
    val distanceUnit: DistanceUnit
)
