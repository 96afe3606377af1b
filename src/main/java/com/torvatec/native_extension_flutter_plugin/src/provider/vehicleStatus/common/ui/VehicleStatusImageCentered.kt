/*
 * Draws a Glance widget block that overlays a climate status image on a vehicle image, each
 * decoded from raw bytes. Both layers share the Box, and each layer is a Column with a top Spacer
 * and then a full-width box 101 scaled units tall that centers its image. Every size goes through
 * responsiveSize before it becomes dp, and the brand picks the offsets and widths.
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
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
internal fun VehicleStatusImageCentered(
    responsiveSize: ((value: Int) -> Float),
    vehicleImageBitmap: ByteArray? = null,
    climateImage: ByteArray? = null,
    centeredImageModifier: GlanceModifier,
    brand: BrandType
){
    // Both Columns start at the top of this Box, so the climate layer, declared later, is drawn
    // over the vehicle layer and not stacked below it.
    Box {

        // Vehicle status image
        Column {

            // Spacer
            Spacer(modifier = centeredImageModifier)

            // Vehicle status image container
            Box(
                modifier = GlanceModifier.height(responsiveSize(101).dp).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // A null bitmap leaves the container empty but still 101 units tall, so the layout
                // keeps its height.
                if (vehicleImageBitmap != null) {
                    Image(
                        provider = ImageProvider(vehicleImageBitmap.decodeBitmap()),
                        contentDescription = "",
                        modifier = GlanceModifier.fillMaxHeight().width(responsiveSize(if(brand == BrandType.Bmw) 135 else 126).dp)
                    )
                }
            }
        }

        //Climate status image
        Column {

            // Spacer
            Spacer(modifier = GlanceModifier.height(responsiveSize(if(brand == BrandType.Bmw) 35 else 30).dp))

            // Climate status image container
            Box(
                modifier = GlanceModifier.height(responsiveSize(101).dp).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // As with the vehicle image, a null climate image leaves an empty container of the
                // same height.
                if (climateImage != null) {
                    // The Row is centered as a whole, so the 25-unit leading spacer on non-Bmw
                    // brands moves the image right. Bmw gets a 0-width spacer and stays centered.
                    Row {

                        // Spacer
                        Spacer(modifier = GlanceModifier.width(responsiveSize(if(brand == BrandType.Bmw) 0 else 25).dp))

                        // Mini uses a narrower image, 75 units against 100 for every other brand.
                        Image(
                            provider = ImageProvider(climateImage.decodeBitmap()),
                            contentDescription = "",
                            modifier = GlanceModifier.fillMaxHeight().width(responsiveSize(if(brand == BrandType.Mini) 75 else 100).dp)
                        )
                    }
                }
            }
        }
    }
}
