/*
 * Gson fills each field from the JSON key named in its @SerializedName; all fields are nullable,
 * so a missing key leaves null, and lastTrip and lastJourney share one type.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

data class TripsApiResponse(
    @SerializedName("lastTrip")
    val lastTrip: LastTripApi?,
    @SerializedName("monthly")
    val monthly: MonthlyApi?,
    @SerializedName("status")
    val status: TripsStatus?,
    @SerializedName("firstTripDate")
    val firstTripDate: String?,
    @SerializedName("lastJourney")
    val lastJourney: LastTripApi?,
)
