/*
 * Draws a skeleton version of the last-trip widget, shown while its real content is not available.
 * A square box holds, in paint order, the background image, a gradient mask for the Bmw brand
 * only, and a full-size layer of rounded empty blocks that stand in for the text rows. Every
 * position and size passes through the caller's responsiveSize function, so the whole skeleton
 * scales from one set of design-unit numbers.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonEmptyArea

/**
 * widgetBackground goes straight to the background image. widgetGradientBackground is read only
 * when brand is Bmw and defaults to null, so callers for other brands can omit it.
 */
@Composable
internal fun LastTripLoadingCompose(
    responsiveSize: (Int) -> Float,
    brand: BrandType,
    widgetSize: Float,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
) {
    // Width and height both come from widgetSize, so the widget is always square. In design units,
    // the two header blocks start at 16 and 119 and are 20 wide, so together they span 16 to 139.
    // That is the same span as the 123-wide gap line starting at 16.
    Box(modifier = GlanceModifier.size(widgetSize.dp)) {
        // BG Image
        BackgroundImageComposable(widgetBackground)

        // Gradient Bg
        if (brand == BrandType.Bmw) {
            // Drawn after the background image so that it sits on top of it. Other brands show the
            // plain image under the loader blocks.
            CommonBMWGradientMaskLayer(widgetGradientBackground)
        }

        // Each CommonEmptyArea is placed only by its own margins inside this full-size Box, so the
        // blocks overlap rather than flow. Entries sharing marginTop sit in one row. The last block
        // overrides the default color with 10% white.
        Box(modifier = GlanceModifier.fillMaxSize()) {
            // Header Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(18),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // Header Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(119),
                paddingTop = responsiveSize(18),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // Model Name and last trip value Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(36),
                width = responsiveSize(32),
                height = responsiveSize(22),
                cornerRadius = responsiveSize(2)
            )

            // Model Name and last trip value Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(78),
                paddingTop = responsiveSize(36),
                width = responsiveSize(32),
                height = responsiveSize(22),
                cornerRadius = responsiveSize(2)
            )

            // Date and trip time value Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(62),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // Date and trip time value Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(78),
                paddingTop = responsiveSize(62),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // Distance Gap Loader
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(90),
                width = responsiveSize(123),
                height = responsiveSize(1),
                cornerRadius = responsiveSize(4)
            )

            // Distance Loader 1st Layer
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(109),
                width = responsiveSize(80),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // Distance Loader 1st Layer
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(127),
                width = responsiveSize(32),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2),
                backgroundColor = Color.White.copy(alpha = 0.1f)
            )
        }
    }
}
