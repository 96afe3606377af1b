/*
 * Draws raw image bytes, decoded to the given size, as an image that fills a Glance widget column;
 * when no bitmap comes back, the column is left empty.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import com.torvatec.native_extension_flutter_plugin.src.base.decodeScaledBitmap

@Composable
fun showGradientMask(bytes: ByteArray?, width: Float, height: Float) {
    // Float sizes are truncated toward zero, so 120.9 by 80.4 is requested as 120 by 80.
    val bitmap = decodeScaledBitmap(bytes, width.toInt(), height.toInt())

    Column(modifier = GlanceModifier.fillMaxSize()) {
        bitmap?.let {
            Image(
                provider = ImageProvider(it),
                contentDescription = "",
                modifier = GlanceModifier.fillMaxSize()
            )
        }
    }
}
