/*
 * Draws the Success state of the BMW remaining-mileage widget. It first builds an ACTION_VIEW
 * intent from the configured deep link, then stacks a background image and a gradient mask in a
 * square box. On top sits a full-size clickable box with the shared mileage body in the BMW bold
 * font. The analytics callback runs as part of composing this content.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageBody
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

@Composable
fun RemainingMileageBMWCompose(
    uiState: BMWRemainingMileageUiState.Success,
    widgetState:BMWRemainingMileageWidgetConfigState,
    widgetSize : Float
) {
    // The context is used only to read the package name that the intent is limited to.
    val context = WidgetAppContainer.provideContext.invoke()
    // Uri.parse does not validate the deep link, so a malformed string still produces an intent.
    val explicitIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(widgetState.deeplink)
    ).apply {
        // NEW_TASK is needed because the activity is started from outside an activity context, and
        // CLEAR_TOP clears any activities above an existing instance of the target.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        setPackage(context.packageName)
    }
        // size sets both width and height to widgetSize dp, so the widget area is always square.
        Box(
            modifier = GlanceModifier.size(widgetSize.dp)
        ) {
            // Background Image
            BackgroundImageComposable(widgetState.widgetBackground)
            // Children of a Box are stacked in order, so the gradient mask draws over the
            // background image and under the clickable content.
            CommonBMWGradientMaskLayer(widgetState.widgetGradientBackground)
            val modifier = GlanceModifier.fillMaxSize()
                .clickable(actionStartActivity(explicitIntent))
            // This runs during composition, not on a click, so the callback fires each time this
            // Success content is composed.
            widgetState.sendAnalytics?.invoke()
            Box(
                modifier = modifier
            ) {
                val fontFamily = FontResources.bmw_bold
                // Uses the same 165-wide reference as the layout; with widgetSize 110, a 30 px
                // value becomes 20.
                RemainingMileageBody(
                    font = fontFamily,
                    // Scales a pixel value from a 165-wide reference layout to the widget width
                    responsiveSize = { pixels ->
                        pixels * widgetSize / 165f
                    },
                    modelName = uiState.modelName,
                    remainingMileage = uiState.remainingMileage,
                    distanceUnit = uiState.distanceUnit,
                    remainingDistanceFuel = uiState.remainingDistanceFuel,
                    remainingElectricPercent = uiState.remainingElectricPercent,
                    currentDate = uiState.currentDate,
                    currentTime = uiState.currentTime,
                    fuelIcon = uiState.fuelIcon,
                    electricIcon = uiState.electricIcon
                )
            }
        }
}
