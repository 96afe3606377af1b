package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.LastTripState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripBody
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImage
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

/**
 * The widget is a square of widgetSize dp, and every inner dimension is scaled from a 165-unit
 * design through responsiveSize.
 */
@Composable
fun LastTripBMWCompose(uiState: LastTripState.SuccessState, widgetState: BMWLastTripWidgetConfigState, widgetSize: Float) {
    // setPackage keeps the deeplink from resolving to another app. NEW_TASK is needed because the
    // activity is started from a widget rather than from an activity.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink)).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        setPackage(WidgetAppContainer.contextProvider().packageName)
    }

    Box(
        modifier = GlanceModifier.size(widgetSize.dp),
    ) {
        // Layers are stacked in order: background, then the gradient over it, then the clickable
        // content on top.
        BackgroundImage(source = widgetState.widgetBackground)
        CommonBMWGradientMaskLayer(widgetState.widgetGradientBackground)
        // fillMaxSize makes the whole widget area, not just the text, open the deeplink.
        Box(
            modifier = GlanceModifier.fillMaxSize().clickable(actionStartActivity(intent)),
        ) {
            // For example, with widgetSize 330, responsiveSize(16) gives 32; with widgetSize 165,
            // values pass through unchanged.
            LastTripBody(
                responsiveSize = { size: Int -> size * widgetSize / 165f }, // Adapt the widget everywhere to the size of the widget instance
                modelName = uiState.modelName,
                distance = uiState.lastTripDistance,
                time = uiState.duration,
                distanceUnit = uiState.distanceUnit,
                timeUnit = uiState.durationUnit,
                fuelSpent = uiState.fuelSpent,
                fuelSpentUnit = uiState.fuelUnit,
                electricSpent = uiState.electricSpent,
                electricSpentUnit = uiState.electricUnit,
                lastRefresh = uiState.lastTripLastRefreshDate,
                font = FontResources.bmw_bold,
            )
        }
    }
}
