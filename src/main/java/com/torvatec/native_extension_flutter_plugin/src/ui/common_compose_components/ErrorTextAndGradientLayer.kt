/*
 * Lays out an error state for a Glance widget: an optional full-size background bitmap that opens
 * the error deep link when tapped, with the error text centered on top. The deep-link intent is
 * built first and attached to the background's click action. The text is drawn through GlanceText
 * as a bitmap whose size comes from the responsiveSize scaler.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.width
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer

@Composable
fun ErrorTextAndGradientLayer(
    errorText: String,
    errorWidgetGradientBackground: ByteArray?,
    responsiveSize: (Int) -> Float,
    font: Int,
    errorDeepLink: String? = "",
    sendAnalytics: (() -> Unit)? = {},
    widgetName: String
) {

    // A null deep link becomes an empty Uri rather than failing. setPackage limits resolution to
    // this app's own package, and FLAG_ACTIVITY_NEW_TASK is set because the activity is started
    // from outside an activity context.
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(errorDeepLink ?: ""))
            .setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            .setPackage(WidgetAppContainer.provideContext.invoke().packageName)

    // The image, and with it the tap target, is added only when background bytes are present. A
    // null background leaves just the text, with no click action.
    errorWidgetGradientBackground?.let {
        Image(
            ImageProvider(
                errorWidgetGradientBackground.decodeBitmap()
            ),
            contentDescription = "",
            modifier = GlanceModifier.fillMaxSize().clickable(
                actionStartActivity(intent)
            ).also {
                // sendAnalytics runs here while the modifier is being built during composition,
                // not from the click action. It therefore fires each time this layer is composed
                // with a background.
                sendAnalytics?.invoke()
            }
        )
    }
    // Error Text
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width 115 goes through responsiveSize and is then treated as sp inside
        // renderMultiLineText. fontWeight 1 is passed on as a Typeface style, which means bold.
        GlanceText(
            text = errorText,
            font = font,
            fontSize = responsiveSize(12).sp,
            modifier = GlanceModifier.width(width = responsiveSize(115).dp),
            color = Color.White,
            fontWeight = 1,
            width = responsiveSize.invoke(115).toInt(),
            contentDescription = "$widgetName-error-text"
        )
    }
}
