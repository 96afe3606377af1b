/*
 * Draws a consumption figure for a Glance widget: a large white amount, optionally followed by a
 * smaller percent sign aligned to its bottom, with a small unit label beneath. Every size passes
 * through the caller's responsiveSize, so base values such as 44, 24 and 12 scale together.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

/**
 * A null amount or unit renders as empty text rather than being dropped.
 */
@Composable
fun ConsumptionAmountAndUnit(
    responsiveSize: (Int) -> Float,
    font: Int,
    averageConsumption: String?,
    consumptionUnit: String?,
    isPercentageShown: Boolean?
) {
    Column {
        Row(verticalAlignment = Alignment.Bottom) {
            GlanceText(
                text = averageConsumption ?: "",
                font = font,
                fontSize = responsiveSize(44).sp,
                color = Color.White
            )

            // Null counts as false, so the sign shows only for an explicit true.
            if (isPercentageShown == true) {
                Spacer(GlanceModifier.width(responsiveSize(6).dp))

                GlanceText(
                    text = "%",
                    font = font,
                    fontSize = responsiveSize(24).sp,
                    color = Color.White
                )
            }
        }

        // Top padding on an empty Spacer opens the gap between the amount row and the unit.
        Spacer(GlanceModifier.padding(top = responsiveSize(4).dp))

        // The unit uses plain Text, so the font argument does not apply here.
        Text(
            text = consumptionUnit ?: "",
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(12).sp
            )
        )
    }
}
