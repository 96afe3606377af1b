/*
 * Draws the Mini widget body while the vehicle is charging: a headline, the charging vehicle image
 * with its cable and climate images, then the date, time and icon row. The headline depends on
 * issueExists. When it is true, the issue text is shown. Otherwise the optional all-good text is
 * shown.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusNoIssueText
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderDateIconRow
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusWidgetCharging
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusWidgetScreenState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
internal fun MiniVehicleStatusIssuesCharging(
    uiState: MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState,
    responsiveSize: (Int) -> Float
) {
    // issueExists is compared with true, so both false and null fall through to the all-good
    // branch; if allGoodText is also null, no headline is drawn.
    if(uiState.issueExists == true) {
        VehicleStatusIssueText(
            responsiveSize = responsiveSize,
            issueAmount = uiState.issueText,
            font = FontResources.mini_global_bold
        )
    } else {
        uiState.allGoodText?.let {allGoodText->
            VehicleStatusNoIssueText(
                responsiveSize = responsiveSize,
                allGoodText = allGoodText,
                lineSpacing = 70,
                font = FontResources.mini_serif_bold,
                brand = BrandType.Mini
            )
        }
    }
    // The charging image area is responsiveSize(93) dp high and spans the full width, with a
    // separate responsiveSize(39) dp padding modifier; both use the same scaling as the rest of
    // the body.
    VehicleStatusWidgetCharging(
        responsiveSize = responsiveSize,
        vehicleImageBitmapCharging = uiState.vehicleImage,
        chargingImageModifier = GlanceModifier.height(responsiveSize(93).dp).fillMaxWidth(),
        chargingPaddingModifier = GlanceModifier.height(responsiveSize(39).dp),
        chargingCable = uiState.chargingCable,
        climateImage = uiState.climateImage,
        brand = BrandType.Mini
    )

    // The date and icon row is drawn whichever headline branch ran.
    renderDateIconRow(
        currentDate = uiState.date,
        currentTime = uiState.time,
        responsiveSize = responsiveSize,
        iconList = uiState.iconList
    )
}
