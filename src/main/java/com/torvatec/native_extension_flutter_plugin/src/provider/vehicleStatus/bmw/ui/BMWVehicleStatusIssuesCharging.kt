package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusNoIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusWidgetCharging
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Renders the vehicle status content while charging.
 *
 * This composable function displays the vehicle status widget content when the vehicle is charging.
 * It shows the issue message (or the all good text if there is no issue), vehicle image,
 * charging cable information, and date/time information.
 *
 * @param uiState The UI state containing vehicle and display information
 * @param responsiveSize Scaling function for responsive sizing
 */
@Composable
fun BMWVehicleStatusIssuesCharging(
    uiState: VehicleStatusUiState.ChargingStatusState.IssuesChargingState,
    responsiveSize: (Int) -> Float
) {
    // show issue text or if all good the all good text
    if (uiState.issueExists == true)
        // issueExists is nullable. Comparing it to true sends both false and null to the all-good
        // branch, so an unknown value never shows the issue text.
        VehicleStatusIssueText(
            responsiveSize = responsiveSize,
            issueAmount = uiState.issueText,
            font = FontResources.bmw_bold
        )
    else {
        // If allGoodText is also null, no status text is shown, but the charging image and date
        // row below still render.
        uiState.allGoodText?.let {
            // Same margin and font as the not-charging all-good layout, so the text sits in the
            // same place whether or not the car is charging.
            VehicleStatusNoIssueText(
                responsiveSize = responsiveSize,
                allGoodText = it,
                lineSpacing = 70,
                font = FontResources.bmw_bold,
                brand = BrandType.Bmw
            )
        }
    }
    // show charging widget with image, cable and climate
    VehicleStatusWidgetCharging(
        responsiveSize = responsiveSize,
        vehicleImageBitmapCharging = uiState.vehicleImage,
        chargingImageModifier = GlanceModifier
            .height(responsiveSize(101).dp)
            .fillMaxWidth(),
        chargingPaddingModifier = GlanceModifier.height(responsiveSize(37).dp),
        chargingCable = uiState.chargingCable,
        climateImage = uiState.climateImage,
        brand = BrandType.Bmw
    )
    // date and icons row
    renderDateIconRow(uiState.date, uiState.time, responsiveSize, uiState.iconList)
}
