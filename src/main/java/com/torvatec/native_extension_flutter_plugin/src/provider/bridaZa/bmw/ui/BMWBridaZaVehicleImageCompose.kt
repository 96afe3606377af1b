/*
 * Shows a vehicle bitmap inside Glance widget layouts for four states. Each variant decodes the
 * given bytes and draws them at a height of responsiveSize(80) dp, inside a full-size column
 * anchored to the bottom. The variants differ only in horizontal padding and alignment. Loading
 * simply reuses the AllGood layout. When no image bytes are passed, nothing is emitted at all.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.wrapContentWidth

import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap

/**
 * AllGood
 * Dynamically positioned with responsive size.
 */
@Composable
fun BMWBridaZaAllGoodVehicleImageCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    // A null image skips the whole Column, so this slot stays empty and no padding is applied.
    if (vehicleImage != null)
        // fillMaxSize with Bottom and End alignment pins the image to the lower trailing corner,
        // with 24 design units of end padding scaled through responsiveSize.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(end = responsiveSize(24).dp),
            verticalAlignment = Alignment.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            // The bytes are decoded on each composition. The height is fixed by
            // responsiveSize(80), and wrapContentWidth lets the width follow the image content.
            Image(
                provider = ImageProvider(vehicleImage.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier
                    .height(responsiveSize(80).dp)
                    .wrapContentWidth()
            )
        }
}

/**
 * Charging
 * Dynamically positioned with responsive size.
 */
@Composable
fun BMWBridaZaChargingVehicleImageCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    if (vehicleImage != null)
        // Unlike AllGood, the padding here is uneven: 24 units at the start and 25 at the end,
        // both scaled by responsiveSize.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(start = responsiveSize(24).dp, end = responsiveSize(25).dp),
            verticalAlignment = Alignment.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            Image(
                provider = ImageProvider(vehicleImage.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier
                    .height(responsiveSize(80).dp)
                    .wrapContentWidth()
            )
        }
}

/**
 * Issues
 * Dynamically positioned with responsive size.
 */
@Composable
fun BMWBridaZaIssuesVehicleImageCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    if (vehicleImage != null)
        // Equal 24-unit padding on both sides with CenterHorizontally places the image mid-width
        // at the bottom.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(start = responsiveSize(24).dp, end = responsiveSize(24).dp),
            verticalAlignment = Alignment.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                provider = ImageProvider(vehicleImage.decodeBitmap()),
                contentDescription = "",
                modifier = GlanceModifier
                    .height(responsiveSize(80).dp)
                    .wrapContentWidth()
            )
        }
}

/**
 * Loading
 * Dynamically positioned with responsive size.
 */
@Composable
fun BMWBridaZaVehicleImageLoadingCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    // Loading is exactly the AllGood layout, so changing AllGood's padding or alignment also
    // changes the loading view.
    BMWBridaZaAllGoodVehicleImageCompose(responsiveSize, vehicleImage)
}
