/*
 * Wraps brand-specific vehicle status content in a shared frame. A box sized to widgetSize dp
 * stacks the background image, then the gradient mask, then a full-size clickable box that hosts
 * the content and opens the deeplink when tapped.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui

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

import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

/**
 * Common frame of the vehicle status widget: background, gradient mask and a clickable
 * area that opens the deeplink, wrapping the given content.
 */
@Composable
fun BMWVehicleStatusCommonUI(
    widgetState: BMWVehicleStatusWidgetConfigState,
    vehicleStatusContent: @Composable () -> Unit,
    widgetSize: Float
) {
    val context = WidgetAppContainer.provideContext()
    // The deeplink string becomes an ACTION_VIEW intent that is launched on click.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink)).apply {
        // NEW_TASK is needed to start an activity from outside an activity context, and CLEAR_TOP
        // brings back an existing instance instead of stacking a new one.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // setPackage limits resolution to this app, so other apps cannot handle the deeplink.
        setPackage(context.packageName)
    }
    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp),

    ) {
        // widget background image
        BackgroundImageComposable(widgetState.widgetBackground)

        // Box draws children in order, so the mask sits above the background.
        CommonBMWGradientMaskLayer(widgetState.widgetGradientBackground)

        val modifier = GlanceModifier
            .fillMaxSize()
            .clickable(
                actionStartActivity(
                    intent = intent
                )
            )
        // This runs on each composition, not on click; a null callback is skipped.
        widgetState.sendAnalytics?.invoke()
        Box(
            modifier = modifier
        ) {
            // main content
            vehicleStatusContent()
        }
    }
}
