/*
 * Builds one row of the remaining mileage widget: an optional fuel icon, decoded from raw bytes,
 * followed by the remaining fuel range as white text. Every size goes through responsiveSize, so
 * the row scales with whatever mapping the caller supplies.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.Image
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

/**
 * Row with the optional fuel icon followed by the remaining fuel range ("--" when unknown).
 */
@Composable
fun RemainingMileageFuel(
    responsiveSize: (Int) -> Float,
    remainingDistanceFuel: String?,
    fuelIcon: ByteArray?,
) {
    // The row height equals the icon size, responsiveSize(20), so the icon fills it and the text
    // is centred against it.
    Row(
        modifier = GlanceModifier.height(responsiveSize(20).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon bytes nothing is drawn here and the text moves to the row's start; the
        // bytes are decoded again on each composition.
        fuelIcon?.let {
            Image(
                provider = ImageProvider(it.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier.size(responsiveSize(20).dp)
            )
        }

        Row(
            verticalAlignment = Alignment.Bottom
        ) {
            // The start padding of responsiveSize(4) stays even when the icon is missing, so the
            // text never sits flush against the row's edge.
            Text(
                text = remainingDistanceFuel ?: "--",
                modifier = GlanceModifier.padding(start = responsiveSize(4).dp),
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = (responsiveSize(12).toFloat()).sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}
