package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripBody
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImage

/**
 * Draws the mini last-trip widget as a square of widgetSize dp. Tapping anywhere on it opens the
 * deeplink in this app.
 */
@Composable
internal fun LastTripMiniCompose(
    uiState: MiniLastTripUiState.Success,
    widgetState: MiniLastTripWidgetConfigState,
    widgetSize: Float,
) {

    // A widget has no activity task of its own, so NEW_TASK is needed. CLEAR_TOP clears activities
    // above an existing instance of the target. Pinning the package keeps the link inside this
    // app.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink))
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .setPackage(WidgetAppContainer.contextProvider.invoke().packageName)

    // Children stack in order, so the background is drawn under the body.
    Box(GlanceModifier.size(widgetSize.dp)) {
        widgetState.widgetBackground.BackgroundImage()

        Box(GlanceModifier.fillMaxSize().clickable(onClick = actionStartActivity(intent))) {
            // For example, with widgetSize 330 a value of 12 becomes 24.
            LastTripBody(
                // Scales a size laid out for a widget size of 165 to the actual widget size
                resourceSize = { number: Int -> number * widgetSize / 165f },
                modelName = uiState.modelName,
                lastTripDistance = uiState.lastTripDistance,
                lastTripDuration = uiState.duration,
                lastTripDistanceUnit = uiState.distanceUnit,
                lastTripDurationUnit = uiState.durationUnit,
                lastTripFuelSpent = uiState.fuelSpent,
                lastTripFuelUnit = uiState.fuelUnit,
                lastTripElectricSpent = uiState.electricSpent,
                lastTripElectricUnit = uiState.electricUnit,
                lastTripLastRefreshDate = uiState.lastTripLastRefreshDate,
                fontFamily = FontResources.mini_global_bold,
            )
        }
    }
}
