package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.height

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusImageCentered
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusNoIssueText
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Renders the vehicle status content when all is good.
 *
 * This composable function displays the vehicle status widget content when the vehicle is not charging
 * and all is good. It shows the all good text, vehicle image, and date/time information.
 *
 * @param uiState The UI state containing vehicle and display information
 * @param responsiveSize Scaling function for responsive sizing
 */
@Composable
fun BMWVehicleStatusAllGoodNotCharging(
        uiState: VehicleStatusUiState.ChargingStatusState.AllGoodNotChargingState,
        responsiveSize: (Int) -> Float
) {

    // When allGoodText is null the text is skipped, but the vehicle image and date/icon row below
    // still render, so the widget is never left empty.
    uiState.allGoodText?.let {
        // The 70 top margin and bold font match the no-issue text in the charging layout, keeping
        // the all-good text in the same place in both states.
        VehicleStatusNoIssueText(
                responsiveSize = responsiveSize,
                allGoodText = it,
                lineSpacing = 70,
                font = FontResources.bmw_bold,
                brand = BrandType.Bmw
        )
    }

    // vehicle image
    VehicleStatusImageCentered(
            responsiveSize = responsiveSize,
            vehicleImageBitmap = uiState.vehicleImage,
            climateImage = uiState.climateImage,
            centeredImageModifier = GlanceModifier.height(responsiveSize(39).dp),
            brand = BrandType.Bmw
    )

    // date and icons row
    renderDateIconRow(uiState.date, uiState.time, responsiveSize, uiState.iconList)
}
