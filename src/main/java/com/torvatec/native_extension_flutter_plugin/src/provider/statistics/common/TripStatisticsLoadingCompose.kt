/*
 * Draws a loading skeleton for the trip statistics widget: a square of side widgetSize dp holding
 * the background image, a gradient mask for the Bmw brand only, and then eight rounded placeholder
 * blocks. Every padding, width, height and corner radius is a design value passed through the
 * caller's responsiveSize, so the layout scales with that function. Each block is placed only by
 * its own start and top padding inside a full-size Box, so the blocks do not push one another
 * around.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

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

@Composable
fun TripStatisticsLoadingCompose(
    responsiveSize: (maxSize: Int) -> Float,
    brand: BrandType,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    widgetSize: Float
) {
    // The outer Box is as tall as it is wide, so the background and the overlays share one square
    // area.
    Box(
        modifier = GlanceModifier.size(widgetSize.dp)
    ) {
        // Children are stacked in call order, so the background must come first and the mask and
        // placeholders are drawn over it.
        BackgroundImageComposable(widgetBackground)
        // Other brands get no gradient layer, and widgetGradientBackground is then never used.
        if (brand == BrandType.Bmw) {
            CommonBMWGradientMaskLayer(widgetGradientBackground)
        }
        Box(modifier = GlanceModifier.fillMaxSize()) {
            // Skeleton placeholders shown while the statistics are loading
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(18),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // With start 119 and width 20, this block's right edge is at 139, which is 16 + 123,
            // the right end of the divider block below, so it lines up with the right side of the
            // content.
            CommonEmptyArea(
                paddingStart = responsiveSize(119),
                paddingTop = responsiveSize(18),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // The tall block starts at top 36, just under the first row, which ends at 18 + 10 =
            // 28.
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(36),
                width = responsiveSize(84),
                height = responsiveSize(36),
                cornerRadius = responsiveSize(2)
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(80),
                width = responsiveSize(40),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // This one-unit-high block spans the full content width of 123 and works as a divider
            // at top 99, between the upper group and the bottom rows.
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(99),
                width = responsiveSize(123),
                height = responsiveSize(1),
                cornerRadius = responsiveSize(4)
            )

            // This pair repeats the first row's positions at top 109, leaving a gap of 10 below
            // the divider.
            CommonEmptyArea(
                paddingStart = responsiveSize(16),
                paddingTop = responsiveSize(109),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(119),
                paddingTop = responsiveSize(109),
                width = responsiveSize(20),
                height = responsiveSize(10),
                cornerRadius = responsiveSize(2)
            )

            // This is the only block with its own backgroundColor, white at 10% alpha; the others
            // use CommonEmptyArea's default.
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
