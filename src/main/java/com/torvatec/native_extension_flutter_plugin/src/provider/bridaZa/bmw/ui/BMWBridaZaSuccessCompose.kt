/*
 * Draws the success screen of a Glance home-screen widget from a ScreenState.SuccessUIState.
 * renderWidget sizes an outer Column and Box to the given widget width and height in dp and paints
 * two background layers. On top of those it stacks three sections from the state: vehicle status,
 * mileage and remote control. Each section draws its own part of the state, and responsiveSize
 * turns an integer design size into the float that becomes a dp value.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaControlState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaMileageState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.ScreenState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaVehicleState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.VehiclOverviewWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawSuccessIcons
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderIssuesStatus
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderNoIssuesText
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderSuccessTitle
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Sizes are passed in as floats and turned into dp here, so the caller decides the widget's
 * dimensions.
 */
@Composable
fun renderWidget(
    responsiveSize: (Int) -> Float,
    widgetWidth: Float,
    widgetHeight: Float,
    state: ScreenState.SuccessUIState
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
            VehiclOverviewWidgetBackground(
                state.screenConfig.widgetBackground,
                widgetWidth,
                widgetHeight
            )
            // A Box stacks its children in call order, so the gradient layer is painted over the
            // plain background drawn just above.
            VehiclOverviewWidgetBackground(
                state.screenConfig.widgetGradientBackground,
                widgetWidth,
                widgetHeight
            )
            // Declared last in the Box, so the content sits above both background layers and fills
            // the same area.
            Column(
                modifier = GlanceModifier.fillMaxSize(),
            ) {
                // The call order sets the top-to-bottom order: vehicle status, then mileage, then
                // control.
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
    state: BMWBridaZaVehicleState
) {
    // The context is only needed here to read the host package name for the intent.
    val context = WidgetAppContainer.provideContext.invoke()
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(state.deepLink))
    // NEW_TASK is needed because the activity is started from a widget rather than from an
    // activity context; CLEAR_TOP reuses an existing instance of the target on the back stack.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    // Setting the package limits resolution of the deep link to this app, so another app that
    // handles the same URI is not chosen.
    intent.`package` = context.packageName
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
        // The checks run in order, so isNotAvailable wins over isIssueExists. If both are true,
        // the no-issues text is drawn with 24 rather than 50, and the issues status is not shown.
        if (state.isNotAvailable) {
            renderNoIssuesText(responsiveSize, 24, state.statusText, BrandType.Bmw)
        } else if (state.isIssueExists) {
            renderIssuesStatus(responsiveSize, state.statusText, BrandType.Bmw)
        } else {
            renderNoIssuesText(responsiveSize, 50, state.statusText, BrandType.Bmw)
        }
        // Icons are drawn after the title and status text inside the same Box, so they layer above
        // them.
        drawSuccessIcons(responsiveSize, state.iconList)

        // Only three image statuses draw a vehicle image. Any other value falls to the empty else
        // branch and leaves no image in this block.
        when (state.vehicleImageStatus) {
            BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING -> BMWBridaZaAllGoodVehicleImageCompose(
                responsiveSize,
                state.vehicleImage
            )

            BMWBridaZaVehicleImage.ISSUES_NOT_CHARGING -> BMWBridaZaIssuesVehicleImageCompose(
                responsiveSize,
                state.vehicleImage
            )

            BMWBridaZaVehicleImage.CHARGING -> BMWBridaZaChargingVehicleImageCompose(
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
    state: BMWBridaZaMileageState
) {
    // All mileage fields are passed through unchanged, in this fixed order, including the
    // section's own deep link.
    BMWBridaZaMileageSuccessCompose(
        responsiveSize,
        state.mileageProgressBar,
        state.mileageIcon,
        state.mileageText,
        state.wavyLine,
        state.remainingVolume,
        state.remainingVolumeUnit,
        state.backslash,
        state.remainingMileage,
        state.remainingMileageUnit,
        state.deepLink
    )
}

@Composable
private fun control(
    responsiveSize: (Int) -> Float,
    state: BMWBridaZaControlState
) {
    // The control section uses only the remote-control map and the no-control tip from its state.
    successCompose(responsiveSize, state.remoteControlMap, state.noRemoteControlTip)
}
