package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.renderBackgroundImage
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.renderEmptyArea
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.renderGradientMaskLayer

/**
 * Loading placeholder for the vehicle status widget. All offsets and sizes are design units passed
 * through responsiveSize, so the blocks scale together.
 */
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
    // Box stacks its children in call order, so the background is drawn first and everything after
    // it paints on top.
    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp)
    ) {
        renderBackgroundImage(
            byteArray = widgetBackground
        )
        // Only Bmw gets the gradient mask over the background. Other brands show the plain
        // background.
        if (brand == BrandType.Bmw) {
            renderGradientMaskLayer(
                byteArray = widgetGradientBackground
            )
        }
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
        ) {
            // Two header bars: 20 to 40 and 48 to 68 units from the top.
            renderEmptyArea(
                startPadding = responsiveSize(16).toFloat(),
                topPadding = responsiveSize(20).toFloat(),
                areaWidth = responsiveSize(60).toFloat(),
                areaHeight = responsiveSize(20).toFloat(),
                borderRadius = responsiveSize(2).toFloat()
            )

            renderEmptyArea(
                startPadding = responsiveSize(16).toFloat(),
                topPadding = responsiveSize(48).toFloat(),
                areaWidth = responsiveSize(92).toFloat(),
                areaHeight = responsiveSize(20).toFloat(),
                borderRadius = responsiveSize(2).toFloat()
            )
            VehicleStatusImageCentered(
                responsiveSize = responsiveSize,
                vehicleImageBitmap = vehicleImageBitmap,
                centeredImageModifier = centeredImageModifier,
                brand = brand
            )

            // Two footer bars, ending at 124 + 7 = 131 and 136 + 7 = 143.
            renderEmptyArea(
                startPadding = responsiveSize(16).toFloat(),
                topPadding = responsiveSize(124).toFloat(),
                areaWidth = responsiveSize(41).toFloat(),
                areaHeight = responsiveSize(7).toFloat(),
                borderRadius = responsiveSize(2).toFloat()
            )

            renderEmptyArea(
                startPadding = responsiveSize(16).toFloat(),
                topPadding = responsiveSize(136).toFloat(),
                areaWidth = responsiveSize(28).toFloat(),
                areaHeight = responsiveSize(7).toFloat(),
                borderRadius = responsiveSize(2).toFloat()
            )

            // A radius of 10 on a 20 x 20 area makes a circle. Its bottom edge (123 + 20 = 143)
            // lines up with the last footer bar.
            renderEmptyArea(
                startPadding = responsiveSize(123).toFloat(),
                topPadding = responsiveSize(123).toFloat(),
                areaWidth = responsiveSize(20).toFloat(),
                areaHeight = responsiveSize(20).toFloat(),
                borderRadius = responsiveSize(10).toFloat()
            )
        }
    }
}
