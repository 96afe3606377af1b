/*
 * Draws a control widget's error state: a gradient image decoded to the widget's size that opens
 * the app when tapped, then a row with one line of white error text set in from the start. The Box
 * and the Row each fill their size and are emitted one after another into the caller's container,
 * which decides how they sit against each other. Every text measure goes through responsiveSize,
 * so inset, width and font size scale together.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.src.base.decodeScaledBitmap
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
internal fun drawErrorTextAndGradient(
    errorText: String,
    errorWidgetGradientBackground: ByteArray?,
    responsiveSize: (Int) -> Float,
    font: Int,
    widgetWidth: Float,
    widgetHeight: Float
) {
    // The image is decoded at the widget's width and height truncated to whole numbers, so 180.7
    // becomes 180. A null result skips both the image and its tap action.
    val bitmap = decodeScaledBitmap(errorWidgetGradientBackground, widgetWidth.toInt(), widgetHeight.toInt())
    Box(
        modifier = GlanceModifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        bitmap?.let {
            val modifier = GlanceModifier.height(widgetHeight.dp).width(widgetWidth.dp)
            // Tapping the background opens the app's launcher activity
            val index = modifier.clickable(actionStartActivity(LocalContext.current.applicationContext
                .let { context ->
                    Intent(context.packageManager.getLaunchIntentForPackage(context.packageName)).apply {
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity. CLEAR_TOP removes any activities
                        // stacked above an existing instance of the launcher activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                }
            ))
            Image(ImageProvider(it), "", index)
        }
    }
    // The text row has no click action, so only the gradient image opens the app.
    Row(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val responsiveSizeDp = responsiveSize(56).dp
        Spacer(modifier = GlanceModifier.width(responsiveSizeDp))
        GlanceText(
            modifier = GlanceModifier.width(responsiveSize(233).dp),
            text = errorText,
            font = font,
            fontSize = responsiveSize(12).sp,
            color = Color.White,
            maxLines = 1,
            width = responsiveSize(233).toInt(),
            contentDescription = "remote-control-error-text"
        )
    }
}
