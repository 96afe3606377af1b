/*
 * Draws the model block of a remaining-mileage widget with Glance: a one-line model name sits
 * above a row that pairs a large mileage figure with a bold unit label. Every size goes through
 * the caller's responsiveSize function, which turns a base number into a scaled float, so spacing
 * and text scale together. Missing values show placeholders.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

/**
 * The font Int is passed only to the mileage figure. The model name and the unit keep their
 * default fonts.
 */
@Composable
internal fun RemainingMileageModel(
    responsiveSize: (Int) -> Float,
    modelName: String?,
    remainingMileage: String?,
    distanceUnit: String?,
    font: Int,
) {
    Column(
        modifier = GlanceModifier.padding(start = responsiveSize(16).dp)
    ) {
        Spacer(GlanceModifier.height(responsiveSize(16).dp))
        GlanceText(
            text = modelName ?: "--",
            fontSize = responsiveSize(12).sp,
            modifier = GlanceModifier.height(responsiveSize(16).dp),
            color = Color.White,
            maxLines = 1,
        )
        Spacer(GlanceModifier.height(responsiveSize(2).dp))
        // The row has a fixed height of responsiveSize(41) and aligns its children to the bottom,
        // so the size-12 unit sits at the lower edge beside the size-44 figure.
        Row(
            modifier = GlanceModifier.height(responsiveSize(41).dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // A null or empty mileage shows "--". The let block never yields null, so the !!
            // cannot throw. Only a null mileage adds the 8-unit top padding, so an empty string
            // shows the placeholder without that shift.
            GlanceText(
                text = remainingMileage.let { mileage -> if (mileage.isNullOrEmpty()) "--" else mileage }!!,
                fontSize = responsiveSize(44).sp,
                modifier = GlanceModifier.fillMaxHeight().padding(
                    top = if (remainingMileage == null) responsiveSize(8).dp else 0.dp
                ),
                color = Color.White,
                font = font,
            )
            // A null unit shows "km" with 7 units of start padding. Any given unit, even an empty
            // one, gets 6.
            Text(
                text = distanceUnit ?: "km",
                modifier = GlanceModifier.padding(start = responsiveSize(if (distanceUnit == null) 7 else 6).dp),
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = responsiveSize(12).sp,
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }
}
