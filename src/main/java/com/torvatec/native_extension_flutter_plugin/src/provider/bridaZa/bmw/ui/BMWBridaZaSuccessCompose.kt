package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.model.BMWBridaZaVehicleImage
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.ControlState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.MileageState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.ScreenState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.VehicleState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawBackground
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawSuccessIcons
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.getIssuesStatus
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.getNoIssuesText
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderSuccessTitle
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun renderWidget(
    responsiveSize: (Int) -> Float,
    widgetWidth: Float,
    widgetHeight: Float,
    state: ScreenState.SuccessState
) {
    Column(
        modifier = GlanceModifier
            .width(widgetWidth.dp)
            .height(widgetHeight.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = GlanceModifier
                .width(widgetWidth.dp)
                .height(widgetHeight.dp),
        ) {
            // Background layers drawn behind the content column
            drawBackground(
                state.screenConfig.backgroundImage,
                widgetWidth,
                widgetHeight
            )
            // Box stacks children in call order, so the overlay sits above the background image.
            drawBackground(
                state.screenConfig.backgroundOverlay,
                widgetWidth,
                widgetHeight
            )
            // Declared last so the content renders above both background layers.
            Column(
                modifier = GlanceModifier.fillMaxSize(),
            ) {
                // Sections stack top to bottom in this order.
                vehicleState(responsiveSize, state.vehicleState)
                mileage(responsiveSize, state.mileageState)
                control(responsiveSize, state.controlState)
            }
        }
    }
}

@Composable
private fun vehicleState(
    responsiveSize: (Int) -> Float,
    state: VehicleState
) {
    // The provider's result is cast unchecked; anything other than a Context throws
    // ClassCastException here.
    val context = WidgetAppContainer.contextProvider.invoke() as Context
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(state.deepLink))
    // Starting an activity from a widget has no activity task to join, so NEW_TASK is required;
    // CLEAR_TOP reuses an existing instance of the target instead of stacking another.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    // Limiting the ACTION_VIEW intent to this app's package keeps another app from resolving the
    // deep link.
    intent.`package` = context.packageName
    // The whole vehicle-state area, not just its title, opens the deep link when tapped.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(responsiveSize(186).dp)
            .clickable(actionStartActivity(intent))
    ) {
        renderSuccessTitle(
            responsiveSize,
            state.modelName,
            state.time
        )
        // Not-available is checked first, so isIssueExists is ignored when the vehicle is not
        // available; that branch passes 24 instead of 50.
        if (state.isNotAvailable) {
            getNoIssuesText(responsiveSize, 24, state.statusText, BrandType.Bmw)
        } else if (state.isIssueExists) {
            getIssuesStatus(responsiveSize, state.statusText, BrandType.Bmw)
        } else {
            getNoIssuesText(responsiveSize, 50, state.statusText, BrandType.Bmw)
        }
        drawSuccessIcons(responsiveSize, state.iconList)

        // Image statuses not listed below draw no vehicle image.
        when (state.vehicleImageStatus) {
            BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING -> AllGoodVehicleImage(
                responsiveSize,
                state.vehicleImage
            )

            BMWBridaZaVehicleImage.ISSUES_NOT_CHARGING -> IssuesVehicleImage(
                responsiveSize,
                state.vehicleImage
            )

            BMWBridaZaVehicleImage.CHARGING -> ChargingVehicleImage(
                responsiveSize,
                state.vehicleImage
            )

            else -> {

            }
        }

    }
}

@Composable
private fun mileage(
    responsiveSize: (Int) -> Float,
    state: MileageState
) {
    renderMileage(
        responsiveSize,
        state.mileage,
        state.mileageUnit,
        state.range,
        state.rangeUnit,
        state.fuelLevel,
        state.batteryLevel,
        state.chargingStatus,
        state.electricRange,
        state.fuelRange,
        state.isElectric
    )
}

@Composable
private fun control(
    responsiveSize: (Int) -> Float,
    state: ControlState
) {
    renderControl(responsiveSize, state.controls, state.deepLink)
}
