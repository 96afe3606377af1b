/*
 * Pairs an optional average consumption with its unit; both default to null.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class TripConsumption(
    val averageConsumption: Double? = null,
    val averageUnit: TripConsumptionUnitType? = null
)
