/*
 * Draws the successful remaining-mileage widget: a background image with a clickable body on top
 * that opens the configured deeplink. The widget width sizes both boxes and sets the scaling
 * lambda passed to the shared body composable.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageBody
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageWidgetState
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable

/**
 * Reads display values from the Success state and the background, deeplink and analytics callback
 * from the config state.
 */
@Composable
fun RemainingMileageBMWCompose(
    uiState: MiniRemainingMileageWidgetState.Success,
    widgetConfigState: MiniRemainingMileageWidgetConfigState,
    widgetSize: Float,
) {
    // Builds a VIEW intent for the deeplink URI, which is launched when the user taps anywhere on
    // the inner box.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetConfigState.deeplink)).apply {
        // NEW_TASK lets the activity start from the widget host's context, and CLEAR_TOP removes
        // activities above an existing instance of the target.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Limits resolution to this app's own package, so the deeplink is not offered to other
        // apps that handle the same URI.
        `package` = WidgetAppContainer.provideContext().packageName
    }
    // Box stacks its children in order, so the background is drawn first and the clickable body
    // covers it at the same size.
    Box(
        modifier = GlanceModifier.size(widgetSize.dp),
        content = {
            BackgroundImageComposable(
                widgetConfigState.widgetBackground,
            )

            widgetConfigState.sendAnalytics?.invoke()
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .size(widgetSize.dp)
                    .clickable(actionStartActivity(intent)),
                content = {
                    RemainingMileageBody(
                        font = FontResources.mini_global_bold,
                        responsiveSize = { it * widgetSize / 165f },
                        modelName = uiState.modelName,
                        remainingMileage = uiState.remainingMileage,
                        distanceUnit = uiState.distanceUnit,
                        remainingDistanceFuel = uiState.remainingDistanceFuel,
                        remainingElectricPercent = uiState.remainingElectricPercent,
                        currentDate = uiState.currentDate,
                        currentTime = uiState.currentTime,
                        fuelIcon = uiState.fuelIcon,
                        electricIcon = uiState.electricIcon,
                    )
                },
            )
        },
    )
}
