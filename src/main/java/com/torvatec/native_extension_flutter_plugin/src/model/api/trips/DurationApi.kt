/*
 * Gson model of a duration. The value is null when the JSON lacks the key.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class DurationApi(
    @SerializedName("duration")
    val duration: Long?,
)
