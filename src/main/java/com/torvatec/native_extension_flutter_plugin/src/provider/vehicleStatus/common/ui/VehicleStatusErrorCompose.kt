/*
 * Builds the vehicle-status error state by stacking an error layer over the loading layout in one
 * square Box. The loading layout is drawn first, so the error text and gradient sit on top of it,
 * and they are drawn only when errorText is present.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.size
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.ErrorTextAndGradientLayer

@Composable
fun renderErrorCompose(
    errorText: String?,
    responsiveSize: (fontSize: Int) -> Float,
    errorWidgetGradientBackground: ByteArray?,
    vehicleImageBitmap: ByteArray? = null,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    centeredImageModifier: GlanceModifier,
    brand: BrandType,
    errorDeepLink: String?,
    widgetSize: Float,
    font: Int,
    sendAnalytics: () -> Unit = {},
) {
    // Both sides use widgetSize in dp, so the Box is square; each child drawn later stacks over
    // the ones before it.
    Box(modifier = GlanceModifier.size(widgetSize.dp)) {
        VehicleStatusLoadingCompose(
            responsiveSize,
            vehicleImageBitmap,
            centeredImageModifier,
            widgetBackground,
            widgetGradientBackground,
            brand,
            widgetSize
        )
        // With a null errorText only the loading layout shows; a null errorDeepLink is passed on
        // as an empty string.
        errorText?.let { text ->
            ErrorTextAndGradientLayer(
                errorText = text,
                errorWidgetGradientBackground,
                { responsiveSize(it) },
                font,
                errorDeepLink ?: "",
                sendAnalytics,
                "vehicle-status"
            )
        }
    }
}
