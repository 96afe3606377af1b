/*
 * Draws the loading skeleton for the remaining mileage widget: the background image, a gradient
 * mask for the Bmw brand only, and six rounded blank blocks standing in for content. All blocks
 * share one full-size box and are placed only by their own start and top padding, given in
 * unscaled units that responsiveSize converts, so they keep their layout as the widget grows or
 * shrinks.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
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
 * Remaining Mileage widget loading ui
 */
@Composable
fun RemainingMileageLoadingCompose(
    responsiveSize: (Int) -> Float,
    brand: BrandType,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    widgetSize: Float,
) {
    // The outer box is a square of widgetSize dp on each side.
    Box(modifier = GlanceModifier.size(widgetSize.dp)) {
        BackgroundImageComposable(widgetBackground)
        // The mask is drawn after the background so it sits above it.
        if (brand == BrandType.Bmw) {
            CommonBMWGradientMaskLayer(widgetGradientBackground)
        }

        Box(modifier = GlanceModifier.fillMaxSize()) {
            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(20).toFloat(),
                width = responsiveSize(48).toFloat(),
                height = responsiveSize(10).toFloat(),
                cornerRadius = responsiveSize(2).toFloat(),
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(40).toFloat(),
                width = responsiveSize(92).toFloat(),
                height = responsiveSize(34).toFloat(),
                cornerRadius = responsiveSize(2).toFloat(),
            )

            // A 20 by 20 block with corner radius 10, half its side, comes out as a circle.
            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(99).toFloat(),
                width = responsiveSize(20).toFloat(),
                height = responsiveSize(20).toFloat(),
                cornerRadius = responsiveSize(10).toFloat(),
            )
            // Starts at 40, just past the circle (16 + 20 + 4), and its top of 104 puts its centre
            // at 109, level with the circle's centre (99 + 10).
            CommonEmptyArea(
                paddingStart = responsiveSize(40).toFloat(),
                paddingTop = responsiveSize(104).toFloat(),
                width = responsiveSize(80).toFloat(),
                height = responsiveSize(10).toFloat(),
                cornerRadius = responsiveSize(2).toFloat(),
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(124).toFloat(),
                width = responsiveSize(41).toFloat(),
                height = responsiveSize(7).toFloat(),
                cornerRadius = responsiveSize(2).toFloat(),
            )

            // Sits 5 units below the bar above it, which ends at 124 + 7 = 131.
            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(136).toFloat(),
                width = responsiveSize(28).toFloat(),
                height = responsiveSize(7).toFloat(),
                cornerRadius = responsiveSize(2).toFloat(),
            )
        }
    }
}
