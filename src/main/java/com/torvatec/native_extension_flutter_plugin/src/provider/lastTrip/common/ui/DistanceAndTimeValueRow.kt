/*
 * Draws the distance and duration values as two white GlanceText items at size 24. Each one sits
 * in a Box placed by start and top padding, with every number passed through responsiveSize first.
 * The caller's font is forwarded unchanged to both texts.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.padding
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
fun DistanceAndTimeValueRow(
    responsiveSize: (Int) -> Float,
    distance: String,
    duration: String,
    font: Int,
) {
    Box(
        modifier = GlanceModifier
            .padding(start = responsiveSize(16).dp, top = responsiveSize(37).dp),
    ) {
        GlanceText(
            distance,
            font,
            responsiveSize(24).sp,
            color = Color.White,
        )
    }
    // Start 78 and top 37 pair with the duration unit label at start 78 and top 59 in
    // DistanceAndTimeUnitRow.
    Box(
        modifier = GlanceModifier
            .padding(start = responsiveSize(78).dp, top = responsiveSize(37).dp),
    ) {
        GlanceText(
            duration,
            font,
            responsiveSize(24).sp,
            color = Color.White,
        )
    }
}
