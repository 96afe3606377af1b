/*
 * Lays out the lower half of the last-trip widget in a padded, full-size column. One consumption
 * row is placed at offset 91 when either value is missing. When both are present, two rows are
 * stacked at offset 79 with a 6 gap between them. A weighted spacer then pushes the timestamp to
 * the bottom.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding

@Composable
fun LastTripBottomBody(
    responsiveSize: (Int) -> Float,
    fuelSpent: String?,
    fuelUnit: String?,
    electricSpent: String?,
    electricUnit: String?,
    lastTripTimeAndDate: String
) {
    Column(
        modifier = GlanceModifier.fillMaxSize().padding(Dp(responsiveSize(16)))
    ) {
        if (electricSpent.isNullOrEmpty() || fuelSpent.isNullOrEmpty())
            Box(modifier = GlanceModifier.padding(top = Dp(responsiveSize(91)))) {
                // An empty electric value becomes null and also drops its unit. For example,
                // electric "" with fuel "5.2" passes a null electric value and a null unit, plus
                // "5.2".
                LastTripElectricAndFuelRow(responsiveSize, electricSpent?.ifEmpty { null }, electricUnit.takeUnless { electricSpent == "" }, fuelSpent, fuelUnit)
            }
        else {
            // Both values present: electric and fuel rows stacked
            Box(modifier = GlanceModifier.padding(top = Dp(responsiveSize(79)))) {
                Column {
                    // The first stacked row gets only the electric value and the second only the
                    // fuel value.
                    LastTripElectricAndFuelRow(responsiveSize, electricSpent, electricUnit)
                    Spacer(modifier = GlanceModifier.height(Dp(responsiveSize(6))))
                    LastTripElectricAndFuelRow(responsiveSize, fuelSpent = fuelSpent, fuelUnit = fuelUnit)
                }
            }
        }
        // The weighted spacer takes up the leftover height, so the time and date sit at the
        // bottom.
        Spacer(modifier = GlanceModifier.defaultWeight())
        LastTripTimeAndDate(responsiveSize, lastTripTimeAndDate)
    }
}
