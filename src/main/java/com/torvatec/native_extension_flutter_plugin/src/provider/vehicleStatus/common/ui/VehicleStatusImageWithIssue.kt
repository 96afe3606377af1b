/*
 * Draws a vehicle bitmap and a climate bitmap as two layers in one widget area, with either layer
 * left empty when its byte array is null. Each layer is a Column: a Spacer pushes down a row 101
 * units tall, and the image is right-aligned inside that row. Every size is passed through
 * responsiveSize as a base number before being converted to dp. For the Mini brand, the climate
 * layer sits lower and is narrower than for other brands.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

// The climate image column is laid over the vehicle image column.
@Composable
fun VehicleStatusImageWithIssue(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    climateImage: ByteArray? = null,
    brand: BrandType
) {
    // The outer Box sets no alignment, so both Columns start at its top-left corner and overlap,
    // and the second Column is drawn over the first.
    Box {
        Column {
            // The vehicle row starts 31 units from the top, which is further down than the climate
            // row's start of 25 or 20.
            Spacer(
                GlanceModifier.height(responsiveSize(31).toFloat().dp)
            )
            Box(
                modifier = GlanceModifier
                    .height(responsiveSize(101).toFloat().dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // When the bitmap is null, the row still keeps its 101-unit height, so the layout
                // does not shift.
                if (vehicleImageBitmap != null) {
                    Image(
                        provider = ImageProvider(
                            vehicleImageBitmap.decodeBitmap()
                        ),
                        contentDescription = "",
                        modifier = GlanceModifier
                            .width(responsiveSize(125).toFloat().dp)
                            .fillMaxHeight()
                    )
                }
            }
        }

        Column {
            // Mini offsets the climate row by 25 units and other brands by 20, so it starts 6 or
            // 11 units above the vehicle row.
            Spacer(
                GlanceModifier.height(
                    responsiveSize(if (brand == BrandType.Mini) 25 else 20)
                        .toFloat().dp
                )
            )
            Box(
                modifier = GlanceModifier
                    .height(responsiveSize(101).toFloat().dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                if (climateImage != null) {
                    // The climate image is 65 units wide for Mini and 80 otherwise; both widths
                    // are narrower than the vehicle's 125, and because of the CenterEnd alignment
                    // the two images share a right edge.
                    Image(
                        provider = ImageProvider(
                            climateImage.decodeBitmap()
                        ),
                        contentDescription = "",
                        modifier = GlanceModifier
                            .width(
                                responsiveSize(if (brand == BrandType.Mini) 65 else 80)
                                    .toFloat().dp
                            )
                            .fillMaxHeight()
                    )
                }
            }
        }
    }
}
