/*
 * Draws the Mini widget's error state by reusing the loading layout and, when a message is
 * present, laying an error text layer over it, both in one Box of the given dp size centred in a
 * full-size Column.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.BridaZaErrorTextLayer

@Composable
internal fun MiniBridaZaErrorCompose(
    responsiveSize: ((Int) -> Float),
    errorText: String?,
    errorWidgetGradientBackground: ByteArray,
    vehicleImage: ByteArray? = null,
    widgetBackground: ByteArray,
    widgetHeight: Float,
    widgetWidth: Float,
    deepLink: String
) {
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box stacks its children in order, so the loading view is drawn first and the error
        // layer, added after it, lies on top covering the same area.
        Box(GlanceModifier.width(widgetWidth.dp).height(widgetHeight.dp)) {
            MiniBridaZaLoadingCompose(
                responsiveSize,
                vehicleImage,
                widgetBackground,
                widgetHeight,
                widgetWidth,
                deepLink
            )
            // With a null message only the loading view shows, and the gradient background goes
            // unused.
            errorText?.let {
                BridaZaErrorTextLayer(
                    responsiveSize,
                    it,
                    errorWidgetGradientBackground,
                    FontResources.mini_global_bold,
                    widgetWidth,
                    widgetHeight
                )
            }
        }
    }
}
