/*
 * Draws the Mini widget body for issues without charging: the issue headline in Mini global bold,
 * then the vehicle image with its climate image, then the date, time and icon row.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui

import androidx.compose.runtime.Composable

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusImageWithIssue
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusWidgetScreenState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
internal fun MiniVehicleStatusIssuesNotCharging(
    uiState: MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState,
    responsiveSize: (Int) -> Float,
) {

    // The headline is always the issue text here; this state has no issueExists check and no
    // all-good fallback.
    VehicleStatusIssueText(
        responsiveSize = responsiveSize,
        issueAmount = uiState.issueText,
        font = FontResources.mini_global_bold
    )

    // Unlike the all-good layout, no height modifier is passed, so the image sizing is left to
    // VehicleStatusImageWithIssue and responsiveSize.
    VehicleStatusImageWithIssue(
        responsiveSize = responsiveSize,
        vehicleImageBitmap = uiState.vehicleImage,
        climateImage = uiState.climateImage,
        brand = BrandType.Mini
    )

    renderDateIconRow(
        currentDate = uiState.date,
        currentTime = uiState.time,
        responsiveSize = responsiveSize,
        iconList = uiState.iconList
    )
}
