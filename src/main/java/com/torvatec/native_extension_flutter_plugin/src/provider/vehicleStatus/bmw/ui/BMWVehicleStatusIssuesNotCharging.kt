package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui

import androidx.compose.runtime.Composable

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusImageWithIssue
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusIssueText
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Renders the vehicle status content when there are issues.
 *
 * This composable function displays the vehicle status widget content when the vehicle is not charging
 * and there are issues. It shows the issue message, vehicle image, and date/time information.
 *
 * @param uiState The UI state containing vehicle and display information
 * @param responsiveSize Scaling function for responsive sizing
 */
@Composable
fun BMWVehicleStatusIssuesNotCharging(
    uiState: VehicleStatusUiState.ChargingStatusState.IssuesNotChargingState,
    responsiveSize: (Int) -> Float
) {
    // show issue text
    VehicleStatusIssueText(
        responsiveSize = responsiveSize,
        issueAmount = uiState.issueText,
        font = FontResources.bmw_bold
    )
    // vehicle image
    VehicleStatusImageWithIssue(
        responsiveSize = responsiveSize,
        vehicleImageBitmap = uiState.vehicleImage,
        climateImage = uiState.climateImage,
        brand = BrandType.Bmw
    )
    // date and icons row
    renderDateIconRow(uiState.date, uiState.time, responsiveSize, uiState.iconList)
}
