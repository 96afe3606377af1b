/*
 * Draws the BMW success layout: a fixed-size Box that opens the host app when tapped. It stacks
 * the widget background, the gradient mask and the body with its top and bottom icon rows.
 */
@file:JvmName("BMWRemoteControlLayoutKt")

package com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.RemoteControlUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.RemoteControlWidgetConfig
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.drawWidgetBody
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.showGradientMask
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.showWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun ControlWidgetBMWCompose(
    widgetState: RemoteControlWidgetConfig,
    uiState: RemoteControlUiState.Success,
    widgetHeight: Float,
    widgetWidth: Float,
) {
    // Width and height are applied as dp, so the Box matches the computed widget size.
    val modifier = GlanceModifier.width(widgetWidth.dp).height(widgetHeight.dp)
    val context = LocalContext.current
    // Copies the host app's launch intent. FLAG_ACTIVITY_NEW_TASK lets it start from the widget's
    // non-activity context, and FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
    // instance.
    val appIntent = Intent(context.applicationContext.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    // Children are stacked in order, so the gradient mask lies over the background and the body
    // sits on top. The body's responsiveSize scales by width over 300 and is remembered per
    // widgetWidth. For example, at a width of 150, responsiveSize(40) gives 20.
    Box(
        modifier = modifier.clickable(actionStartActivity(appIntent)),
        content = {
            showWidgetBackground(widgetState.widgetBackground, width = widgetWidth, height = widgetHeight)
            showGradientMask(widgetState.widgetGradientBackground, width = widgetWidth, height = widgetHeight)
            drawWidgetBody(
                responsiveSize = remember(widgetWidth) { { size: Int -> (size * widgetWidth) / 300 } },
                vehicleImageBitmap = widgetState.vehicleImage,
                iconListTop = uiState.iconListTop,
                iconListBottom = uiState.iconListBottom,
                brand = BrandType.Bmw,
            )
        },
    )
}
