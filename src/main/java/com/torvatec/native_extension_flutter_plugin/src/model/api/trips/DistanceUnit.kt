/*
 * Maps the distance unit strings in trips JSON, matched case-sensitively, to enum constants.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

enum class DistanceUnit {
    @SerializedName("km")
    KM,

    @SerializedName("miles")
    MI,

    @SerializedName("Unknown")
    UNKNOWN
}
