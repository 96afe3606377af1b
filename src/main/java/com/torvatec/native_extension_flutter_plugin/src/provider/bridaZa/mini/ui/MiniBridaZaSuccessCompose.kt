/*
 * Renders the Mini widget's success screen in Glance. successCompose draws a background sized to
 * the widget, then stacks three sections from top to bottom: vehicle status, mileage and remote
 * control. Every section receives the shared responsiveSize function, which turns a design size
 * into a float used as a dp value. The vehicle section sits inside a clickable box that opens the
 * state's deep link in this app's own package. The mileage and control sections pass their state
 * fields to renderers defined elsewhere.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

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
import com.torvatec.native_extension_flutter_plugin.src.model.MimiBridaZaVehicleImage
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.VehiclOverviewWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawSuccessIcons
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderIssuesStatus
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderNoIssuesText
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderSuccessTitle
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaControlState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaMileageState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaUiState.SuccessUIState
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaVehicleState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
private fun controlCompose(
    responsiveSize: (Int) -> Float,
    state: MiniBridaZaControlState,
) {
    // This three-argument call resolves to a different successCompose overload, not the
    // four-argument widget-level function in this file.
    successCompose(responsiveSize,
        state.remoteControlMap, state.noRemoteControlTip)
}


@Composable
private fun mileageCompose(
    responsiveSize: (Int) -> Float,
    state: MiniBridaZaMileageState,
) {
    // Arguments are positional, so their order must match the parameter order of
    // MiniBridaZaMileageSuccessCompose.
    MiniBridaZaMileageSuccessCompose(responsiveSize,
        state.mileageIcon,
        state.mileageText,
        state.wavyLine,
        state.remainingVolume,
        state.remainingVolumeUnit,
        state.backslash,
        state.remainingMileage,
        state.remainingMileageUnit,
        state.deepLink)
}

/**
 * widgetWidth and widgetHeight are used directly as dp for the outer box and the background. The
 * sections inside are sized through responsiveSize instead.
 */
@Composable
fun successCompose(
    responsiveSize: (Int) -> Float,
    widgetWidth: Float,
    widgetHeight: Float,
    state: SuccessUIState,
) {

    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // The box is sized to the widget's own dimensions, and the same width and height go to
        // VehiclOverviewWidgetBackground so the image covers it exactly.
        Box(
            modifier = GlanceModifier
                .width(widgetWidth.dp)
                .height(widgetHeight.dp),
        ) {

            // A Glance Box draws its children in call order, so the background must come first.
            // The section column that follows is then painted on top of it.
            VehiclOverviewWidgetBackground(state.screenConfig.widgetBackground,
                widgetWidth , widgetHeight)


            // The column fills the box, so all three sections share the widget's area. The order
            // of the three calls below sets their vertical order.
            Column(
                modifier = GlanceModifier.fillMaxSize()
            ) {

                vehicleStateCompose(
                    responsiveSize,
                    state.vehicleState)

                mileageCompose(
                    responsiveSize,
                    state.mileageState)

                controlCompose(
                    responsiveSize,
                    state.controlState)
            }

        }
    }
}


@Composable
private fun vehicleStateCompose(
    responsiveSize: (Int) -> Float,
    state: MiniBridaZaVehicleState,
) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(state.deepLink))
    // NEW_TASK is needed because a widget launches the activity from outside any activity task.
    // CLEAR_TOP brings an existing instance of the target activity back to the top instead of
    // stacking a new copy.
    intent.flags =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    // Setting the package limits resolution of the VIEW intent to this app, so the deep link
    // cannot open in another app. The context is fetched again each time this composes.
    intent.setPackage(WidgetAppContainer.provideContext.invoke().packageName)

    // Only this top section is clickable. Its height scales with responsiveSize(190), so a tap on
    // the mileage or control sections does not open the deep link.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(responsiveSize(190).dp)
            .clickable(actionStartActivity(intent))
    ){
        //1  model and update time
        renderSuccessTitle(responsiveSize, state.modelName, state.time)

        //2 texts for health status
        when {
            // Branch order matters. If isNotAvailable and isIssueExists are both true, the
            // not-available branch wins. Both no-issues branches call the same renderer and differ
            // only in the second argument, 24 versus 55.
            state.isNotAvailable -> renderNoIssuesText(
                responsiveSize, 24, content = state.statusText, brand = BrandType.Mini)
            state.isIssueExists -> renderIssuesStatus(
                responsiveSize, issuesCount = state.statusText, brand = BrandType.Mini)
            else -> renderNoIssuesText(
                responsiveSize, 55, content = state.statusText, brand = BrandType.Mini)
        }

        //3 icons of healthstatus
        drawSuccessIcons(responsiveSize, state.iconList)

        //4 vichle image
        when {
            // Only NOT_CHARGING and CHARGING draw a vehicle image. Any other status leaves this
            // area empty, because the when has no else branch.
            state.vehicleImageStatus == MimiBridaZaVehicleImage.NOT_CHARGING ->
                MiniBridaZaAllGoodVehicleImageCompose(responsiveSize, state.vehicleImage)

            state.vehicleImageStatus == MimiBridaZaVehicleImage.CHARGING ->
                MiniBridaZaChargingVehicleImageCompose(responsiveSize, state.vehicleImage)
        }
    }
}
