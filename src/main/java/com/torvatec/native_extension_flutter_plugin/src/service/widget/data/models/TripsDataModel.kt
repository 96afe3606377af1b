/*
 * Groups the widget's trip data: status, last trip, last journey, monthly totals, and the update
 * time and first trip date kept as strings, all nullable.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class TripsDataModel(
    val lastUpdatedAt: String?,
    val status: TripStatusData?,
    val lastTrip: LastTripData?,
    val lastJourney: LastTripData?,
    val monthly: TripMonthlyStatisticsData?,
    val firstTripDate: String?,
)
