/*
 * Shows a date line above a time line, each in dimmed white at 60% alpha, inside a box offset from
 * the start and top. Every offset, gap and font size is a base number passed through
 * responsiveSize before it becomes dp or sp.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.padding

@Composable
fun CommonWidgetDateAndTime(
    responsiveSize: (Int) -> Float,
    currentDate: String?,
    currentTime: String?
) {
    // The base offset is 16 from the start and 123 from the top; if responsiveSize returned its
    // input unchanged, that would be 16 dp by 123 dp.
    Box(
        modifier = GlanceModifier.padding(
            start = responsiveSize(16).dp,
            top = responsiveSize(123).dp
        )
    ) {
        Column {
            // A null date or time shows as two dashes instead of an empty line.
            GlanceText(
                text = currentDate ?: "--",
                fontSize = responsiveSize(10).sp,
                color = Color.White.copy(alpha = 0.6f),
                fontWeight = FontStyle.Normal.value
            )
            Spacer(modifier = GlanceModifier.height(responsiveSize(3).dp))
            GlanceText(
                text = currentTime ?: "--",
                fontSize = responsiveSize(10).sp,
                color = Color.White.copy(alpha = 0.6f),
                fontWeight = FontStyle.Normal.value
            )
        }
    }
}
