/*
 * Renders the last trip's time and date as one line of 60%-opaque white text, at font size 10 in
 * design units.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.height
import androidx.glance.layout.padding

import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
internal fun LastTripTimeAndDate(
    responsiveSize: (Int) -> Float,
    lastTripTimeAndDate: String
) {
    // The row is 12 units tall and indented 16 units from the start, matching the loader's left
    // edge.
    val modifier = GlanceModifier
        .height(responsiveSize(12).dp).padding(start = responsiveSize(16).dp)
    val textColor = Color.White.copy(alpha = 0.6f)
    GlanceText(
        text = lastTripTimeAndDate,
        fontSize = responsiveSize(10).sp,
        modifier = modifier,
        color = textColor
    )
}
