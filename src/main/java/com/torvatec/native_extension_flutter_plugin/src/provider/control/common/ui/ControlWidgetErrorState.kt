/*
 * Draws the control widget's error state by reusing the loading-state layout as the base and
 * laying an error message with its own gradient over it. The font and the error gradient are used
 * only for that overlay, and only when errorText is not null.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun ControlWidgetErrorState(
    responsiveSize: (size: Int) -> Float,
    errorText: String? = null,
    errorWidgetGradientBackground: ByteArray?,
    vehicleImageBitmap: ByteArray? = null,
    font: Int,
    brand: BrandType,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    widgetWidth: Float,
    widgetHeight: Float
) {
    // Box stacks its children in order, so the overlay added second is drawn above the loading
    // content. Both children get widgetWidth and widgetHeight, so they cover the same area.
    Box(
        modifier = GlanceModifier
            .width(widgetWidth.dp)
            .height(widgetHeight.dp)
    ) {
        ControlWidgetLoadingState(
            responsiveSize, vehicleImageBitmap, widgetBackground, widgetGradientBackground, brand,widgetWidth,widgetHeight
        )

        // Show the error text over the loading state when there is one
        errorText?.let {
            drawErrorTextAndGradient(
                errorText,
                errorWidgetGradientBackground,
                { responsiveSize(it) },
                font,
                widgetWidth,widgetHeight
            )
        }
    }
}
