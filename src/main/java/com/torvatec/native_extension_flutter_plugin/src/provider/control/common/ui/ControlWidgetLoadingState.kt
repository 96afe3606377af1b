/*
 * Draws a loading placeholder for the control widget, sized exactly to widgetWidth by
 * widgetHeight. The outer Box stacks its children in call order: background, an optional gradient
 * mask, the vehicle picture at the right end, then two rows of empty placeholder areas centred
 * vertically. Later children are drawn over earlier ones.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonEmptyArea

@Composable
internal fun ControlWidgetLoadingState(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    widgetBackground: ByteArray?,
    widgetGradientBackground: ByteArray? = null,
    brand: BrandType,
    widgetWidth: Float,
    widgetHeight: Float,
) {
    Box(
        modifier = GlanceModifier.height(widgetHeight.dp).width(widgetWidth.dp)
    ) {
        // Drawn first so that every later layer sits on top of the background.
        showWidgetBackground(widgetBackground, widgetWidth, widgetHeight)
        // Only Bmw gets the gradient mask; for other brands widgetGradientBackground is ignored.
        if (brand == BrandType.Bmw) {
            showGradientMask(widgetGradientBackground, widgetWidth, widgetHeight)
        }
        // A second full-size box exists only to right-align the picture without affecting the
        // placeholder column.
        Box(
            modifier = GlanceModifier.height(widgetHeight.dp).width(widgetWidth.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The picture has a fixed scaled width of 78 and spans the whole widget height; null
            // bytes leave this layer empty.
            vehicleImageBitmap?.let { imageBitmap ->
                Image(
                    provider = ImageProvider(imageBitmap.decodeBitmap()),
                    contentDescription = "",
                    modifier = GlanceModifier.width(responsiveSize(78).dp).height(widgetHeight.dp)
                )
            }
        }
        // The column fills the widget, so vertical centring places the two rows in the middle of
        // the stacked layers.
        Column(GlanceModifier.fillMaxHeight().width(widgetWidth.dp), verticalAlignment = Alignment.CenterVertically) {
            Row {
                // Each row holds three identical placeholders built from the same scaled
                // arguments.
                repeat(3) {
                    CommonEmptyArea(
                        responsiveSize(32),
                        responsiveSize(0),
                        responsiveSize(28),
                        responsiveSize(28),
                        responsiveSize( 14)
                    )
                }
            }
            // A scaled gap of 32 separates the two placeholder rows.
            Spacer(modifier = GlanceModifier.height(responsiveSize(32).dp))
            Row {
                repeat(3) {
                    CommonEmptyArea(
                        responsiveSize(32),
                        responsiveSize(0),
                        responsiveSize(28),
                        responsiveSize(28),
                        responsiveSize( 14)
                    )
                }
            }
        }
    }
}
