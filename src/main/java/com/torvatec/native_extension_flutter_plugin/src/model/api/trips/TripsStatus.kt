/*
 * Maps each trips status string from JSON to a constant by exact match on its @SerializedName
 * value.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

enum class TripsStatus {
    @SerializedName("Success")
    SUCCESS,

    @SerializedName("TripHistoryNotActive")
    TRIP_HISTORY_NOT_ACTIVE,

    @SerializedName("NoTripsYet")
    NO_TRIPS_YET,

    @SerializedName("InternalError")
    INTERNAL_ERROR,

    @SerializedName("AppVersionNotSupported")
    APP_VERSION_NOT_SUPPORTED,

    @SerializedName("AppVersionNotFound")
    APP_VERSION_NOT_FOUND,

    /**
     * Matches only the literal "Unknown"; Gson turns an unlisted status string into null, not into
     * this constant.
     */
    @SerializedName("Unknown")
    UNKNOWN
}
