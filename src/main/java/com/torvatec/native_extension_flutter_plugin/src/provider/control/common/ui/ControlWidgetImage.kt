/*
 * Shows a vehicle picture inside a Glance box of fixed scaled height and full width, pinned to the
 * right end. The picture's bytes are decoded to a bitmap on each composition. Its width depends on
 * the brand. All sizes are design units passed through responsiveSize before becoming dp.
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
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
internal fun ControlWidgetImage(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    brand: BrandType,
) {
    Column {
        Box(
            modifier = GlanceModifier
                .height((responsiveSize(106)).dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // With null bytes the box is still laid out at its full height, so the space stays
            // reserved but empty.
            vehicleImageBitmap?.let {
                Image(
                    provider = ImageProvider(it.decodeBitmap()),
                    contentDescription = "control-widget-vehicle-image",
                    modifier = GlanceModifier.width(
                        (
                                when (brand) {
                                    // Mini gets a slightly narrower picture. For example, if
                                    // responsiveSize doubled its input, the width would be 128dp
                                    // for Mini versus 136dp for any other brand.
                                    BrandType.Mini -> 64
                                    else -> 68
                                }
                                ).let { value ->
                            responsiveSize(value).dp
                        }
                    )
                        .fillMaxHeight()
                )
            }
        }
    }
}
