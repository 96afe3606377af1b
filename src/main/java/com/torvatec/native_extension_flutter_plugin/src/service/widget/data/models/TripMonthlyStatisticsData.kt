/*
 * Holds one month's trip totals; the trip count is required, while distance, unit, consumptions
 * and e-drive share may be null.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import units.DistanceUnit

data class TripMonthlyStatisticsData(
    val totalTrips: Long,
    val totalDistance: Double?,
    val totalDistanceUnit: DistanceUnit?,
    val totalCombustionConsumption: TripConsumption? = null,
    val totalElectricConsumption: TripConsumption? = null,
    val eDriveShare: EDriveShare? = null,
)
