/*
 * Holds a trip's duration as a Long with a free-text unit, both nullable.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class TripDuration(
    val duration: Long?,
    val durationUnit: String?
)
