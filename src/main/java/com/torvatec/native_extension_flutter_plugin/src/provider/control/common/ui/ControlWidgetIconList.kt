/*
 * Lays out two rows of tappable icons for the control widget, each opening its deep link within
 * this app. For every entry, each row builds an ACTION_VIEW intent from the deepLink, pins it to
 * the app's own package, draws the icon bytes as an image and adds a fixed gap. All sizes pass
 * through responsiveSize, so the caller sets the scale.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentSize

import com.torvatec.native_extension_flutter_plugin.src.base.bytesToImageProvider
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction

@Composable
fun ControlWidgetIconList(
    responsiveSize: (size: Int) -> Float,
    iconListTop: List<IconAndDeepLinkFunction?>?,
    iconListBottom: List<IconAndDeepLinkFunction?>?
) {

    Column(
        modifier = GlanceModifier.wrapContentSize()
    ) {
        Row(
            modifier = GlanceModifier.width(responsiveSize(156).dp)
        ) {
            // A null list leaves the row empty, while a null entry still gets its trailing spacer
            // and shows as a blank gap. Each entry takes 28 plus 36 units, so two entries use 128
            // and a third icon ends at exactly the row width of 156.
            iconListTop?.forEach { iconFunctionData ->
                var packageName = WidgetAppContainer.provideContext().packageName
                val iconIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(iconFunctionData?.deepLink)
                ).apply {
                    // NEW_TASK lets the activity start from a widget, which has no activity of its
                    // own. CLEAR_TOP closes any activities above an already running instance of
                    // the target.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    // Resolution is limited to this app's own activities, so other apps are not
                    // offered the link.
                    setPackage(packageName)
                }
                iconFunctionData?.icon?.let {
                    Image(
                        provider = it.bytesToImageProvider(),
                        contentDescription = "control-widget-button-${iconFunctionData.iconName}",
                        modifier = GlanceModifier.size(responsiveSize(28).dp).clickable(actionStartActivity(iconIntent))
                    )
                }
                Spacer(GlanceModifier.width(responsiveSize(36).dp))
            }
        }
        Spacer(GlanceModifier.height(responsiveSize(32).dp))
        Row(
            modifier = GlanceModifier.width(responsiveSize(156).dp)
        ) {
            // The bottom list follows the same steps as the top row.
            iconListBottom?.forEach { iconFunctionData ->
                var packageName = WidgetAppContainer.provideContext().packageName
                val iconIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(iconFunctionData?.deepLink)
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    setPackage(packageName)
                }
                iconFunctionData?.icon?.let {
                    Image(
                        provider = it.bytesToImageProvider(),
                        contentDescription = "control-widget-button-${iconFunctionData.iconName}",
                        modifier = GlanceModifier.size(responsiveSize(28).dp).clickable(actionStartActivity(iconIntent))
                    )
                }

                Spacer(GlanceModifier.width(responsiveSize(36).dp))
            }
        }
    }
}
