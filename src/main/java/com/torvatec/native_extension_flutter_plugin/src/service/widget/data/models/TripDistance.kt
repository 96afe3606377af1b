/*
 * Holds a trip's distance and its unit, each nullable on its own.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import units.DistanceUnit

data class TripDistance(
    val distance: Double?,
    val distanceUnit: DistanceUnit?
)
