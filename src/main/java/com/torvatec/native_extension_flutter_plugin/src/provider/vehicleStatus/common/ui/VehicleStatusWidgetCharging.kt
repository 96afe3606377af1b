/*
 * Draws a vehicle in the charging state as a Glance widget layer, overlaying a charging-cable
 * image, a vehicle image and a climate image inside one outer Box. Sizes and offsets come from
 * responsiveSize applied to fixed base units, so the layout scales with whatever mapping the
 * caller passes. Each image is drawn only when its byte array is non-null.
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
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.base.bytesToImageProvider
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun VehicleStatusWidgetCharging(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmapCharging: ByteArray? = null,
    chargingImageModifier: GlanceModifier,
    chargingPaddingModifier: GlanceModifier,
    chargingCable: ByteArray? = null,
    climateImage: ByteArray? = null,
    brand: BrandType,
    ) {
    // Box overlays its children, so the climate Column below is painted over the cable and vehicle
    // Column rather than placed after it.
    Box() {
        Column {
            // The caller-supplied spacer pushes the cable and vehicle group down; the climate
            // layer ignores it and uses its own fixed offset.
            Spacer(
                modifier =
                chargingPaddingModifier
            )
            Box(
                modifier = chargingImageModifier,
                contentAlignment = Alignment.CenterStart
            ) {
                // This Column and the vehicle image share one Box, so the vehicle image, added
                // later, is drawn over the cable.
                Column {
                    Spacer(
                        modifier = GlanceModifier.height(responsiveSize(6).toFloat().dp)
                    )
                    Row {
                        // Shifts the cable 75 units to the right, so with its 55-unit width it
                        // ends at 130 units, past the 100-unit-wide vehicle image.
                        Spacer(modifier =
                        GlanceModifier.width(responsiveSize(75).toFloat().dp)
                        )
                        chargingCable?.let {
                            val chargingCableAlignment = GlanceModifier.width(responsiveSize(55).toFloat().dp).fillMaxHeight()
                            // The cable bytes go through bytesToImageProvider, while the vehicle
                            // and climate bytes are first decoded with decodeBitmap.
                            Image(
                                provider = it.bytesToImageProvider(),
                                contentDescription = "",
                                modifier = chargingCableAlignment,
                            )
                        }
                    }
                }
                vehicleImageBitmapCharging?.let {
                    val vehicleImageModifier = GlanceModifier.width(responsiveSize(100).toFloat().dp).fillMaxHeight()
                    Image(
                        provider = ImageProvider(it.decodeBitmap()),
                        contentDescription = "",
                        modifier = vehicleImageModifier,
                    )
                }
            }
        }
        Column {
            // This fixed 35-unit drop does not depend on chargingPaddingModifier.
            Spacer(
                modifier =
                GlanceModifier.height(responsiveSize(35).toFloat().dp))
            Box(
                modifier = chargingImageModifier,
                contentAlignment = Alignment.CenterStart
            ) {
                Row {
                    // Only the Mini brand gets a 3-unit left inset before the climate image; other
                    // brands start it at the left edge.
                    if(brand == BrandType.Mini) {
                        Spacer(modifier =
                        GlanceModifier.width(responsiveSize(3).toFloat().dp)
                        )
                    }
                    climateImage?.let {
                        val climateImageModifier =
                            GlanceModifier.width(responsiveSize(75).toFloat().dp).fillMaxHeight()
                        Image(
                            provider = ImageProvider(it.decodeBitmap()),
                            contentDescription = "",
                            modifier = climateImageModifier,
                        )
                    }
                }
            }
        }
    }
}
