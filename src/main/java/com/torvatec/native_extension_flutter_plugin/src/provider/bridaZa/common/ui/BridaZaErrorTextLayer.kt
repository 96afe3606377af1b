/*
 * Builds the error view of a Glance widget: an optional gradient image sized to the widget,
 * followed by the error text. The Box and the Column are emitted one after the other into the
 * caller's container rather than nested. The Column therefore lands over the image only if that
 * parent stacks its children. Every size, padding and text metric goes through responsiveSize, so
 * the layout scales with the widget.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentWidth

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

// Optional gradient background with the error text centered vertically on top of it.
@Composable
fun BridaZaErrorTextLayer(
    responsiveSize: (Int) -> Float,
    errorText: String,
    errorWidgetGradientBackground: ByteArray?,
    font: Int,
    widgetWidth: Float,
    widgetHeight: Float
) {
    // When the gradient bytes are null, this Box stays empty but still fills the available space.
    Box(modifier = GlanceModifier.fillMaxSize()) {
        if (errorWidgetGradientBackground != null) {
            Image(
                provider = ImageProvider(errorWidgetGradientBackground.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier
                    .width(widgetWidth.dp)
                    .height(widgetHeight.dp)
            )
        }
    }
    // Horizontal padding of responsiveSize(42) on each side keeps the text off the widget edges,
    // and vertical centering applies within the full height.
    Column(
        modifier = GlanceModifier.fillMaxSize()
            .padding(start = responsiveSize(42).dp, end = responsiveSize(42).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text box is given a width of responsiveSize(245); font size and line spacing both
        // take the same scaled value, responsiveSize(20).
        GlanceText(
            modifier = GlanceModifier.width(responsiveSize(245).dp).wrapContentWidth(),
            text = errorText,
            font = font,
            fontSize = responsiveSize(20).sp,
            color = Color.White,
            lineSpacing = responsiveSize(20)
        )
    }
}
