/*
 * Draws the BMW error widget by reusing the loading layout as its base and, when an error message
 * exists, stacking a text layer over it in the same box. The error gradient and the BMW bold font
 * go only to the text layer. The vehicle image, backgrounds, size and deep link go to the loading
 * layout.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.BridaZaErrorTextLayer

@Composable
fun BMWBridaZaErrorCompose(
    responsiveSize: (Int) -> Float,
    errorText: String?,
    errorWidgetGradientBackground: ByteArray?,
    vehicleImage: ByteArray? = null,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    widgetHeight: Float,
    widgetWidth: Float,
    deepLink: String,
) {
    Column(
        modifier = GlanceModifier.width(widgetWidth.dp).height(widgetHeight.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box stacks its children, so the error text layer added second is drawn on top of the
        // loading layout.
        Box(modifier = GlanceModifier.width(widgetWidth.dp).height(widgetHeight.dp)) {
            BMWBridaZaLoadingCompose(
                responsiveSize,
                vehicleImage,
                widgetBackground,
                widgetGradientBackground,
                widgetHeight,
                widgetWidth,
                deepLink
            )
            // A null message leaves only the loading layout visible.
            errorText?.let {
                BridaZaErrorTextLayer(
                    responsiveSize, it, errorWidgetGradientBackground, FontResources.bmw_bold, widgetWidth, widgetHeight
                )
            }
        }
    }
}
