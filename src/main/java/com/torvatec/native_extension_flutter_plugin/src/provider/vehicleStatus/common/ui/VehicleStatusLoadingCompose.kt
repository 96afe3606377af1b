/*
 * Draws the loading state of the vehicle status widget: a square box of widgetSize dp holds the
 * background image, a gradient mask layer for BMW only, and then a full-size inner box that stacks
 * placeholder blocks around the centred vehicle image. Every placeholder value goes through
 * responsiveSize, so the layout scales with the caller's sizing function.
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
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonEmptyArea

@Composable
fun VehicleStatusLoadingCompose(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    centeredImageModifier: GlanceModifier,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    brand: BrandType,
    widgetSize: Float
) {
    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp)
    ) {
        BackgroundImageComposable(widgetBackground)
        // The gradient layer is added only for BrandType.Bmw. It comes after the background, so it
        // is drawn over it; other brands show the plain background.
        if (brand == BrandType.Bmw) {
            CommonBMWGradientMaskLayer(widgetGradientBackground)
        }
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
        ) {
            // Placeholder blocks drawn around the vehicle image while content loads
            CommonEmptyArea(responsiveSize(16), responsiveSize(20), responsiveSize(60), responsiveSize(20), responsiveSize(2))
            CommonEmptyArea(responsiveSize(16), responsiveSize(48), responsiveSize(92), responsiveSize(20), responsiveSize(2))
            // The vehicle image sits in the middle of the stack, after the first two placeholders
            // and before the last three. Glance Box draws later children on top, so the image
            // covers the first two placeholders and is covered by the last three.
            VehicleStatusImageCentered(responsiveSize, vehicleImageBitmap, centeredImageModifier = centeredImageModifier, brand = brand)
            CommonEmptyArea(responsiveSize(16), responsiveSize(124), responsiveSize(41), responsiveSize(7), responsiveSize(2))
            CommonEmptyArea(responsiveSize(16), responsiveSize(136), responsiveSize(28), responsiveSize(7), responsiveSize(2))
            CommonEmptyArea(responsiveSize(123), responsiveSize(123), responsiveSize(20), responsiveSize(20), responsiveSize(10))
        }
    }
}
