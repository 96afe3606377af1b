/*
 * Draws a blank rounded rectangle at an offset inside a Glance widget, as a placeholder area. The
 * outer box carries only the start and top padding that positions it, while the inner box holds
 * the size, corners and fill, which defaults to white at 20% alpha.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width

@Composable
@SuppressLint("RestrictedApi")
fun CommonEmptyArea(
    paddingStart : Float,
    paddingTop : Float,
    width : Float,
    height : Float,
    cornerRadius : Float,
    backgroundColor : Color = Color.White.copy(alpha = 0.2f)
) {
    // Float arguments are read as dp, so paddingStart 16f gives a 16 dp inset from the start edge.
    Box(modifier = GlanceModifier.padding(start = paddingStart.dp, top = paddingTop.dp)) {
        Box(
            modifier = GlanceModifier
                .width(width.dp)
                .height(height.dp)
                .cornerRadius(cornerRadius.dp)
                .background(backgroundColor)
        ) {
        }
    }
}
