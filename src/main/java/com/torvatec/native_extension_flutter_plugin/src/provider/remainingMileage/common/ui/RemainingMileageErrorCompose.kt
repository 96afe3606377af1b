/*
 * Builds the remaining-mileage error state by stacking layers in a Box of widgetSize dp. The
 * loading composable draws the branded background first, and the error text and gradient layer
 * goes over it only when errorText is non-null. With a null errorText, the result looks the same
 * as the loading state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.ErrorTextAndGradientLayer

@Composable
fun RemainingMileageErrorCompose(
    errorText: String?,
    responsiveSize: (Int) -> Float,
    errorWidgetGradientBackground: ByteArray?,
    font: Int,
    brand: BrandType,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    errorDeepLink: String,
    widgetSize: Float,
    sendAnalytics: () -> Unit = {}
) {

    Box(modifier = GlanceModifier.size(widgetSize.dp)) {
        RemainingMileageLoadingCompose(
            responsiveSize = responsiveSize,
            brand = brand,
            widgetBackground = widgetBackground,
            widgetGradientBackground = widgetGradientBackground,
            widgetSize = widgetSize
        )

        // The overlay gets the deep link, the analytics callback (a no-op by default) and the
        // fixed widget name "remaining-mileage". widgetGradientBackground defaults to null and
        // goes only to the loading layer.
        if(errorText != null)
        ErrorTextAndGradientLayer(
            errorText = errorText,
            errorWidgetGradientBackground = errorWidgetGradientBackground,
            responsiveSize = { responsiveSize(it) },
            font = font,
            errorDeepLink = errorDeepLink,
            sendAnalytics = sendAnalytics,
            widgetName = "remaining-mileage"
        )
    }
}
