/*
 * Renders a placeholder layout for the vehicle status widget. A square Box of widgetSize dp stacks
 * the background image, then a gradient mask for the Bmw brand only, then an inner full-size Box.
 * That inner Box holds five CommonEmptyArea blocks around the centred vehicle image. Every offset
 * and size is a design unit passed through responsiveSize, so the caller's scaling function alone
 * decides how the layout grows with the widget.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonEmptyArea
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

@Composable
fun vehicleStatusLoading(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    centeredImageModifier: GlanceModifier,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    brand: BrandType,
    widgetSize: Float,
) {
    // A Glance Box draws later children over earlier ones, so the background image must come first
    // and everything after it is layered on top.
    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp)
    ) {
        BackgroundImageComposable(
            backgroundImage = widgetBackground
        )
        // Only the Bmw brand gets the gradient layer; for any other brand,
        // widgetGradientBackground is not used here.
        if (brand == BrandType.Bmw) {
            CommonBMWGradientMaskLayer(
                widgetGradientBackground = widgetGradientBackground
            )
        }
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
        ) {
            // The first two blocks share start 16 and height 20 and sit at tops 20 and 48. The
            // first ends at 40 (20 + 20), so the second starts 8 units below it.
            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(20).toFloat(),
                width = responsiveSize(60).toFloat(),
                height = responsiveSize(20).toFloat(),
                cornerRadius = responsiveSize(2).toFloat()
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(48).toFloat(),
                width = responsiveSize(92).toFloat(),
                height = responsiveSize(20).toFloat(),
                cornerRadius = responsiveSize(2).toFloat()
            )
            VehicleStatusImageCentered(
                responsiveSize = responsiveSize,
                vehicleImageBitmap = vehicleImageBitmap,
                centeredImageModifier = centeredImageModifier,
                brand = brand
            )

            // The lower pair is 41 by 7 at top 124 and 28 by 7 at top 136, which leaves a 5-unit
            // gap (124 + 7 = 131).
            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(124).toFloat(),
                width = responsiveSize(41).toFloat(),
                height = responsiveSize(7).toFloat(),
                cornerRadius = responsiveSize(2).toFloat()
            )

            CommonEmptyArea(
                paddingStart = responsiveSize(16).toFloat(),
                paddingTop = responsiveSize(136).toFloat(),
                width = responsiveSize(28).toFloat(),
                height = responsiveSize(7).toFloat(),
                cornerRadius = responsiveSize(2).toFloat()
            )

            // This 20-by-20 block at start 123 and top 123 reaches 143 on both axes. Its corner
            // radius of 10 is half its side.
            CommonEmptyArea(
                paddingStart = responsiveSize(123).toFloat(),
                paddingTop = responsiveSize(123).toFloat(),
                width = responsiveSize(20).toFloat(),
                height = responsiveSize(20).toFloat(),
                cornerRadius = responsiveSize(10).toFloat()
            )
        }
    }
}
