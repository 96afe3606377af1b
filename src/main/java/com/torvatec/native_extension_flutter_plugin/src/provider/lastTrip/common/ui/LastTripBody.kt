/*
 * Builds the body of the last-trip widget with Glance: a top section with model, distance and
 * duration, an optional thin divider, then a bottom section with consumption and the refresh date.
 * Null text for the top section and the date is turned into empty strings here. Fuel and electric
 * values stay nullable because the bottom section picks its layout from them. Every size and
 * offset goes through responsiveSize.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width

@Composable
fun LastTripBody(
    responsiveSize: (Int) -> Float,
    modelName: String?,
    lastTripDistance: String?,
    duration: String?,
    distanceUnit: String?,
    durationUnit: String?,
    fuelSpent: String?,
    fuelUnit: String?,
    electricSpent: String?,
    electricUnit: String?,
    lastTripLastRefreshDate: String?,
    font: Int
) {
    LastTripTopBody(
        responsiveSize,
        modelName ?: "",
        lastTripDistance ?: "",
        duration ?: "",
        distanceUnit ?: "",
        durationUnit ?: "",
        font
    )
    // Divider line, shown only when electric and fuel values are not both present
    if (electricSpent.isNullOrEmpty() || fuelSpent.isNullOrEmpty())
        Box(
            modifier = GlanceModifier.padding(
                start = Dp(responsiveSize(16)),
                top = Dp(responsiveSize(90))
            )
        ) {
            // The divider is a 123 by 1 bar, tinted white at 20 percent opacity.
            Box(
                modifier = GlanceModifier
                    .width(Dp(responsiveSize(123)))
                    .height(Dp(responsiveSize(1)))
                    .cornerRadius(Dp(responsiveSize(4)))
                    .background(Color.White.copy(alpha = .20f))
            ) {}
        }
    LastTripBottomBody(
        responsiveSize, fuelSpent, fuelUnit, electricSpent, electricUnit,
        lastTripLastRefreshDate ?: ""
    )
}
