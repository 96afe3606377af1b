/*
 * Renders the vehicle picture for a Glance widget in normal, loading and charging states, pinned
 * to the bottom of the available space. Each function decodes the byte array to a bitmap on every
 * composition and draws nothing when the bytes are null. All sizes pass through the caller's
 * responsiveSize scaler before becoming dp.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.wrapContentWidth

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

@Composable
fun MiniBridaZaVehicleImageLoadingCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    // The loading state reuses the normal layout unchanged, so any edit to that layout also
    // changes how loading looks.
    MiniBridaZaAllGoodVehicleImageCompose(responsiveSize, vehicleImage)
}

@Composable
fun MiniBridaZaAllGoodVehicleImageCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    // With no image bytes the function emits nothing, leaving the space to whatever surrounds it.
    if (vehicleImage != null) {
        Column(
            modifier = GlanceModifier.fillMaxSize()
                .padding(start = responsiveSize(24).dp, end = responsiveSize(24).dp),
            verticalAlignment = Alignment.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                provider = ImageProvider(vehicleImage.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier.fillMaxWidth().height(responsiveSize(80).dp)
                    .wrapContentWidth()
            )
        }
    }
}

@Composable
fun MiniBridaZaChargingVehicleImageCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    if (vehicleImage != null) {
        // Unlike the normal layout, the padding here is uneven (16 at the start, 28 at the end,
        // before scaling), and the image sits against the end edge instead of being centred.
        Column(
            modifier = GlanceModifier.fillMaxSize()
                .padding(start = responsiveSize(16).dp, end = responsiveSize(28).dp),
            verticalAlignment = Alignment.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            Image(
                provider = ImageProvider(vehicleImage.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier.fillMaxWidth().height(responsiveSize(80).dp)
                    .wrapContentWidth()
            )
        }
    }
}
