/*
 * Draws the Mini widget body for the all-good, not-charging state: an optional all-good headline,
 * then the centered vehicle image with its climate image, then the date, time and icon row. Every
 * size comes from the caller's responsiveSize, so one function scales the whole body.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.height

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusImageCentered
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusNoIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusWidgetScreenState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * The three calls run in order, so their order is the order in which the children reach the parent
 * layout.
 */
@Composable
internal fun MiniVehicleStatusAllGoodNotCharging(
    uiState: MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState,
    responsiveSize: (Int) -> Float,
) {

    // When allGoodText is null the headline is skipped and the image becomes the first child; the
    // line spacing of 70 and the Mini serif bold font are fixed for this state.
    uiState.allGoodText?.let { allGoodText ->
        VehicleStatusNoIssueText(
            responsiveSize = responsiveSize,
            allGoodText = allGoodText,
            lineSpacing = 70,
            font = FontResources.mini_serif_bold,
            brand = BrandType.Mini
        )
    }
    // The image area is responsiveSize(36) dp tall, so if responsiveSize returned 36f for 36 it
    // would be 36 dp.
    VehicleStatusImageCentered(
        responsiveSize = responsiveSize,
        vehicleImageBitmap = uiState.vehicleImage,
        climateImage = uiState.climateImage,
        centeredImageModifier = GlanceModifier.height(responsiveSize(36).dp),
        brand = BrandType.Mini
    )

    renderDateIconRow(
        currentDate = uiState.date,
        currentTime = uiState.time,
        responsiveSize = responsiveSize,
        iconList = uiState.iconList
    )
}
