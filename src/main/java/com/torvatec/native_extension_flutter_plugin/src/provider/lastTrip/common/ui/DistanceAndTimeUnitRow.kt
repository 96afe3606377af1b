/*
 * Draws the distance and duration unit labels as two bold white texts. Each label sits in its own
 * Box that is placed only by start and top padding, and every size goes through responsiveSize
 * before becoming dp or sp. The start offsets 16 and 78 match those in DistanceAndTimeValueRow, so
 * each unit lines up under its value.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

@Composable
fun DistanceAndTimeUnitRow(
    responsiveSize: (Int) -> Float,
    distanceUnit: String,
    durationUnit: String,
) {
    // A top of 59, against the value row's 37, puts this label below its number; the text height
    // is pinned to responsiveSize(16).
    Box(
        modifier = GlanceModifier
            .padding(start = responsiveSize(16).dp, top = responsiveSize(59).dp),
    ) {
        Text(
            text = distanceUnit,
            modifier = GlanceModifier.height(responsiveSize(16).dp),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(12).sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
    // Keep start 78 equal to the duration value's start offset, or the unit drifts from its
    // column.
    Box(
        modifier = GlanceModifier
            .padding(start = responsiveSize(78).dp, top = responsiveSize(59).dp),
    ) {
        Text(
            text = durationUnit,
            modifier = GlanceModifier.height(responsiveSize(16).dp),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(12).sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
