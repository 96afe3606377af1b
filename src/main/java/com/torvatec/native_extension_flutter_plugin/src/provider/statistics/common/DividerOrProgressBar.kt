/*
 * Draws a thin horizontal line for a Glance widget. It is either a plain translucent divider or,
 * when percentages are shown, a bar for the remaining electric percentage. Every height, width and
 * corner radius goes through responsiveSize, so the caller sets the scale. In the bar, the
 * remaining part is drawn in a color resource for Bmw and in white for other brands. A gap and a
 * segment drawn from the transparent-progress drawable follow it.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.R
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun renderDividerOrProgressBar(
    responsiveSize: (Int) -> Float,
    isPercentageShown: Boolean?,
    remainingElectricPercentage: Int?,
    usedElectricPercentage: Int?,
    brand: BrandType
) {

    // The flag is a nullable Boolean, so null and false both fall through to the plain divider.
    if (isPercentageShown == true) {
        Column(GlanceModifier.fillMaxWidth()) {
            // At exactly 0 remaining, one full-width bar in the 20%-white resource is drawn, and
            // usedElectricPercentage is ignored.
            if (remainingElectricPercentage == 0) {
                Box(
                    GlanceModifier
                        .background(ImageProvider(R.color.white_20_percent))
                        .fillMaxWidth()
                        .height(responsiveSize(2).dp)
                        .cornerRadius(responsiveSize(4).dp)
                ) {}
            } else if (remainingElectricPercentage == 100) {
                // At exactly 100 remaining, one full-width bar in the brand color is drawn, with
                // no used segment or gap.
                if (brand == BrandType.Bmw) {
                    Box(
                        GlanceModifier
                            .background(ImageProvider(R.color.color_1864d0))
                            .fillMaxWidth()
                            .height(responsiveSize(2).dp)
                            .cornerRadius(responsiveSize(4).dp)
                    ) {}
                } else {
                    Box(
                        GlanceModifier
                            .background(Color.White)
                            .fillMaxWidth()
                            .height(responsiveSize(2).dp)
                            .cornerRadius(responsiveSize(4).dp)
                    ) {}
                }
            } else {
                // Any other value, including null, negative or over 100, draws segments whose
                // widths are the scaled percentages, not fractions of the row. For example, 70
                // remaining and 30 used give responsiveSize(70), responsiveSize(2) and
                // responsiveSize(30) dp, so the bar fills the row only if the scale happens to
                // match it. A null remaining gives a zero-width first segment.
                Row(GlanceModifier.fillMaxWidth()) {
                    if (brand == BrandType.Bmw) {
                        Box(
                            GlanceModifier
                                .background(ImageProvider(R.color.color_1864d0))
                                .width(responsiveSize(remainingElectricPercentage ?: 0).dp)
                                .height(responsiveSize(2).dp)
                        ) {}
                    } else {
                        Box(
                            GlanceModifier
                                .background(Color.White)
                                .width(responsiveSize(remainingElectricPercentage ?: 0).dp)
                                .height(responsiveSize(2).dp)
                        ) {}
                    }

                    // Gap between the remaining and used segments, the same thickness as the bar.
                    Spacer(GlanceModifier.width(responsiveSize(2).dp))
                    Box(
                        GlanceModifier
                            .background(ImageProvider(R.drawable.trip_statistics_transparent_progress))
                            .width(responsiveSize(usedElectricPercentage ?: 0).dp)
                            .height(responsiveSize(2).dp)
                    ) {}
                }
            }
        }
    } else {
        // The divider is 1 scaled unit tall, half the height of the percentage bar.
        Column(
            GlanceModifier
                .fillMaxWidth()
                .height(responsiveSize(1).dp)
                .cornerRadius(responsiveSize(4).dp)
                .background(Color.White.copy(alpha = 0.2f))
        ) {
            // No content; the background forms the divider line
        }
    }


}
