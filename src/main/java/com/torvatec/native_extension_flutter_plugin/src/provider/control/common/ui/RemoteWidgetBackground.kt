/*
 * Draws raw image bytes, decoded to a requested size, as a widget background inside a full-size
 * box that stays empty when no bitmap results.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.src.base.decodeScaledBitmap

@Composable
fun showWidgetBackground(bytes: ByteArray?, width: Float, height: Float) {
    val bitmap = decodeScaledBitmap(bytes, width.toInt(), height.toInt())

    Box(modifier = GlanceModifier.fillMaxSize()) {
        bitmap?.let {
            // The image is sized in dp and does not fill the box, so at density 2 a 100-pixel
            // bitmap is drawn 200 pixels wide.
            Image(
                provider = ImageProvider(it),
                contentDescription = "",
                modifier = GlanceModifier
                    .width(width.dp)
                    .height(height.dp)
            )
        }
    }
}
