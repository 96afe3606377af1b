/*
 * Lays an image decoded from the given bytes over the whole widget area, stretched to fill its
 * parent, as a gradient mask layer.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.fillMaxSize
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun CommonBMWGradientMaskLayer(widgetGradientBackground: ByteArray?) {
    // When no bytes are passed, the composable adds nothing to the tree.
    widgetGradientBackground?.let {
        Image(
            provider = ImageProvider(it.decodeBitmap()),
            contentDescription = "",
            modifier = GlanceModifier.fillMaxSize()
        )
    }
}
