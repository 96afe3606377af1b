/*
 * Builds the upper part of the last-trip widget from three row composables, called in order: the
 * model name with the last-trip label, then the distance and duration values in the given font,
 * then their units.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable

@Composable
internal fun LastTripTopBody(
    responsiveSize: (Int) -> Float,
    modelName: String,
    distance: String,
    duration: String,
    distanceUnit: String,
    durationUnit: String,
    font: Int
) {
    ModelAndLastTripRow(
        responsiveSize,
        modelName
    )

    DistanceAndTimeValueRow(
        responsiveSize,
        distance,
        duration,
        font,
    )

    DistanceAndTimeUnitRow(
        responsiveSize,
        distanceUnit,
        durationUnit,
    )
}
