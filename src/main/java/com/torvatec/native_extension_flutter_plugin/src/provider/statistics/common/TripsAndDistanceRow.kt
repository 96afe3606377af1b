/*
 * Lays out one white text line across the full width: the trip count and its label on the left,
 * and the distance value and its unit on the right. Each value is set at size 12 and each label at
 * size 10, both scaled by responsiveSize, with a 3-unit gap between them.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

@Composable
fun TripsAndDistanceRow(
    responsiveSize: (maxSize: Int) -> Float,
    tripsTotal: String?,
    tripsText: String?,
    distanceTotal: String?,
    distanceUnit: String?
) {
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        Row {
            // A null input shows as an empty string, so a missing value leaves its slot blank and
            // does not break the row.
            Text(
                text = tripsTotal ?: "",
                style = TextStyle(
                    fontSize = responsiveSize(12).sp,
                    color = ColorProvider(Color.White)
                )
            )
            Spacer(modifier = GlanceModifier.width(responsiveSize(3).dp))
            Text(
                text = tripsText ?: "",
                style = TextStyle(
                    fontSize = responsiveSize(10).sp,
                    color = ColorProvider(Color.White)
                )
            )
        }

        // This weighted spacer takes all leftover width, which pushes the distance group to the
        // far right edge. If it were removed, both groups would sit side by side on the left.
        Spacer(modifier = GlanceModifier.defaultWeight())

        // Distance 数据和后缀
        Row {
            // This mirrors the trips group, with the same sizes and gap, so both ends of the row
            // look alike.
            Text(
                text = distanceTotal ?: "",
                style = TextStyle(
                    fontSize = responsiveSize(12).sp,
                    color = ColorProvider(Color.White)
                )
            )
            Spacer(modifier = GlanceModifier.width(responsiveSize(3).dp))
            Text(
                text = distanceUnit ?: "",
                style = TextStyle(
                    fontSize = responsiveSize(10).sp,
                    color = ColorProvider(Color.White)
                )
            )
        }
    }
}
