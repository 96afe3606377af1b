/*
 * Draws one electric row: an optional icon decoded from raw bytes, followed by the percentage
 * text. Both are vertically centred in a row that fills the width and is responsiveSize(20) tall.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun RemainingMileageElectric(
    responsiveSize: (Int) -> Float,
    remainingElectricPercent: String?,
    electricIcon: ByteArray?
) {
    Row(
        modifier = GlanceModifier
            .height(responsiveSize(20).dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without icon bytes no Image is emitted, so the text starts at the row's edge. When the
        // icon is present, it is a responsiveSize(20) square, the same as the row height.
        electricIcon?.let { repairIcon ->
            Image(
                provider = ImageProvider(repairIcon.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier.size(responsiveSize(20).dp),
            )
        }
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            // A null value shows "--" with responsiveSize(8) start padding instead of
            // responsiveSize(4). An empty string is not null, so it gets the smaller padding and
            // renders as blank text.
            Text(
                text = remainingElectricPercent ?: "--",
                modifier = GlanceModifier.padding(
                    start = if (remainingElectricPercent == null) responsiveSize(8).dp
                    else responsiveSize(4).dp
                ),
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = responsiveSize(12).sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }

    }
}
