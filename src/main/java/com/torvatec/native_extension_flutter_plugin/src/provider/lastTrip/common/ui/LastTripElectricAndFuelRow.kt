/*
 * Shows one energy amount and its unit as white text on a single full-width row, with every size
 * scaled through the caller's responsiveSize function. Electric values win over fuel values, and
 * missing values fall back to empty text.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

@Composable
internal fun LastTripElectricAndFuelRow(
    responsiveSize: (Int) -> Float,
    electricSpent: String? = null,
    electricUnit: String? = null,
    fuelSpent: String? = null,
    fuelUnit: String? = null,
) {
    Row(
        modifier = GlanceModifier.height(responsiveSize(16).dp).fillMaxWidth(),
    ) {
        // The electric amount wins whenever it is non-null, even if fuelSpent is also set. With
        // both null the text is empty, so the row keeps its height but shows nothing.
        Text(
            text = electricSpent ?: fuelSpent ?: "",
            modifier = GlanceModifier.height(responsiveSize(16).dp),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(12).sp
            )
        )
        Spacer(modifier = GlanceModifier.width(responsiveSize(3).dp))
        // The unit falls back on its own, apart from the amount, so an electricSpent with only
        // fuelUnit set shows the electric amount next to the fuel unit.
        Text(
            text = electricUnit ?: fuelUnit ?: "",
            modifier = GlanceModifier.height(responsiveSize(12).dp),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(10).sp
            )
        )
    }
}
