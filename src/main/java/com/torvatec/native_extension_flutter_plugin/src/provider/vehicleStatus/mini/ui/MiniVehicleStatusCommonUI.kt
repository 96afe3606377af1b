/*
 * Wraps any Mini vehicle-status body in a shared widget frame: a square box sized from widgetSize,
 * the configured background image underneath, and a full-size clickable layer that opens the
 * state's deeplink. The body is passed in as a composable lambda, so this frame can serve every
 * loaded state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable

@Composable
internal fun MiniVehicleStatusCommonUI(
    widgetState: MiniVehicleStatusWidgetConfigState,
    vehicleStatusContent: @Composable () -> Unit,
    widgetSize: Float
) {

    // The deeplink is parsed into a Uri for an ACTION_VIEW intent, and setPackage restricts
    // resolution to this app's own package.
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink)).apply {
            // NEW_TASK allows the activity to be started from outside an activity context, and
            // CLEAR_TOP clears activities above an existing instance of the target.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            setPackage(WidgetAppContainer.provideContext().packageName)
        }

    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp)
    ) {

        // The background is drawn first, so it stays beneath the clickable content box.
        BackgroundImageComposable(widgetState.widgetBackground)

        var modifier = GlanceModifier
            .fillMaxSize()
            .clickable(onClick = actionStartActivity(intent))

        // When sendAnalytics is set, it runs on every composition of this frame, not on a click.
        widgetState.sendAnalytics?.invoke()

        Box (
            modifier = modifier
        ) {
            vehicleStatusContent.invoke()
        }
    }
}
