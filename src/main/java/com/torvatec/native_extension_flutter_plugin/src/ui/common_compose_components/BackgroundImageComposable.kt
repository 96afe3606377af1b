/*
 * Renders raw image bytes as a Glance image that fills its parent, for use as a widget background;
 * decodeBitmap turns the bytes into the bitmap.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.fillMaxSize
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun BackgroundImageComposable(backgroundImage: ByteArray?) {
    // Null bytes emit nothing, so no empty image node is added to the layout.
    backgroundImage?.let {
        Image(
            provider = ImageProvider(it.decodeBitmap()),
            contentDescription = "",
            modifier = GlanceModifier.fillMaxSize()
        )
    }
}
