/*
 * Glance composables that draw the right-aligned status-icon strip of a widget, with every size
 * scaled through the caller's `responsiveSize` function. `drawSuccessIcons` shows each byte array
 * as a decoded bitmap image. When the list is empty it falls back to `drawLoadingIcon`, which
 * draws two faint placeholder circles. Both use the same row padding (top 55, end 16), so the
 * placeholder sits exactly where the real icons will appear.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import android.graphics.drawable.Icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun drawLoadingIcon(responsiveSize: (Int) -> Float) {
    Row(
        modifier =
            GlanceModifier
                .fillMaxWidth()
                .padding(
                    top = responsiveSize(55).dp,
                    end = responsiveSize(16).dp,
                ),
        horizontalAlignment = Alignment.End,
    ) {
        // The corner radius is half of the 20-unit size, so each box renders as a circle. The 20%
        // white alpha makes it a faint skeleton over the widget background.
        Box(
            GlanceModifier
                .background(Color.White.copy(alpha = .2f))
                .size(responsiveSize(20).dp)
                .cornerRadius(responsiveSize(10).dp),
        ) {}
        Spacer(
            GlanceModifier.width(responsiveSize(4).dp),
        )
        Box(
            GlanceModifier
                .background(Color.White.copy(alpha = .2f))
                .size(responsiveSize(20).dp)
                .cornerRadius(responsiveSize(10).dp),
        ) {}
    }
}

@Composable
fun drawSuccessIcons(
    responsiveSize: (Int) -> Float,
    iconList: List<ByteArray>,
) {
    // An empty list shows the placeholder pair instead of an empty row, so the status area never
    // collapses to nothing.
    if (iconList.isEmpty()) {
        drawLoadingIcon(responsiveSize)
    } else {
        Row(
            modifier =
                GlanceModifier
                    .fillMaxWidth()
                    .padding(
                        top = responsiveSize(55).dp,
                        end = responsiveSize(16).dp,
                    ),
            horizontalAlignment = Alignment.End,
        ) {
            for ((index, iconBytes) in iconList.withIndex()) {
                // Spacers go only between icons, so n icons get n-1 gaps. For example, three icons
                // take 3×20 + 2×2 = 64 units before scaling.
                if (index > 0) {
                    Spacer(
                        GlanceModifier.width(responsiveSize(2).dp),
                    )
                }
                // Each byte array is decoded through `decodeBitmap` on every composition and
                // wrapped in an `Icon` so that `ImageProvider` can accept it.
                Image(
                    modifier =
                        GlanceModifier
                            .size(responsiveSize(20).dp),
                    provider =
                        ImageProvider(
                            Icon.createWithBitmap(iconBytes.decodeBitmap()),
                        ),
                    contentDescription = "",
                )
            }
        }
    }
}
