/*
 * Draws the last-trip widget in an error state inside a square box that is widgetSize dp on each
 * side. The loading layout is drawn first, as the base layer. An error text and gradient overlay
 * goes over it only when errorText is non-null. With a null errorText the widget shows only the
 * loading state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.size
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.ErrorTextAndGradientLayer

@Composable
internal fun LastTripErrorCompose(
    responsiveSize: (Int) -> Float,
    errorText: String? = null,
    errorWidgetGradientBackground: ByteArray?,
    font: Int,
    brand: BrandType,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    errorDeepLink: String,
    widgetSize: Float,
    sendAnalytics: () -> Unit = {}
) {
    // Glance stacks Box children in order, so the overlay added after the loading layout draws on
    // top of it.
    Box(modifier = GlanceModifier.size(widgetSize.dp)) {
        LastTripLoadingCompose(
            responsiveSize = responsiveSize,
            brand = brand,
            widgetSize = widgetSize,
            widgetBackground = widgetBackground,
            widgetGradientBackground = widgetGradientBackground,
        )
        errorText?.let {
            ErrorTextAndGradientLayer(
                errorText = it,
                errorWidgetGradientBackground = errorWidgetGradientBackground,
                responsiveSize = { dimension -> responsiveSize(dimension) },
                font = font,
                errorDeepLink = errorDeepLink,
                sendAnalytics = sendAnalytics,
                widgetName = "last-trip",
            )
        }
    }
}
