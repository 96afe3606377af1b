/*
 * Decodes each icon's raw bytes into a bitmap and lays the icons out in a row. The row sits at
 * fixed offsets inside a Box, and every size comes from the caller's responsiveSize function.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun renderIconRow(responsiveSize: (fontSize: Int) -> Float, iconList: List<ByteArray>) {
    // The padding places the row at a fixed scaled spot: if responsiveSize returned its input, the
    // row would start 123 dp from the top and 74 dp from the start.
    Box(
        modifier = GlanceModifier.padding(
            top = responsiveSize(123).dp,
            start = responsiveSize(74).dp
        )
    ) {
        Row(
            modifier = GlanceModifier.width(responsiveSize(69).dp),
            horizontalAlignment = Alignment.End
        ) {
            // Each icon has a spacer before it, so n icons take n spacers. With End alignment, the
            // icons gather at the right of the row's scaled 69-unit width.
            iconList.forEach {
                Spacer(modifier = GlanceModifier.width(responsiveSize(3).dp))
                Image(
                    ImageProvider(it.decodeBitmap()),
                    contentDescription = "",
                    modifier = GlanceModifier.size(responsiveSize(20).dp)
                )
            }
        }
    }
}
