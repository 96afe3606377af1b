/*
 * Summarises one trip; every field is nullable, and both consumption values default to null when
 * omitted.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class LastTripData(
    val id: String?,
    val distance: TripDistance?,
    val duration: TripDuration?,
    val fuelConsumption: TripConsumption? = null,
    val electricConsumption: TripConsumption? = null
)
