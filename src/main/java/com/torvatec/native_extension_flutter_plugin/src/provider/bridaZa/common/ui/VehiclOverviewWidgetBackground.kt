/*
 * Draws the vehicle overview background by decoding the image bytes at the widget's size and
 * showing the result at that size in dp.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeScaledBitmap

// Draws the background image scaled to the widget size; nothing is drawn if it cannot be decoded.
@Composable
fun VehiclOverviewWidgetBackground(backgroundImage: ByteArray?, widgetWidth: Float, widgetHeight: Float) {
    // Width and height are truncated to Int for decoding (329.7 becomes 329), while the Image
    // keeps the Float size; a null decode result skips the let block, so nothing is drawn.
    decodeScaledBitmap(backgroundImage, widgetWidth.toInt(), widgetHeight.toInt())
        ?.let {
            Image(
                provider = ImageProvider(it),
                contentDescription = "",
                modifier = GlanceModifier
                    .width(widgetWidth.dp)
                    .height(widgetHeight.dp)
            )
        }
}
