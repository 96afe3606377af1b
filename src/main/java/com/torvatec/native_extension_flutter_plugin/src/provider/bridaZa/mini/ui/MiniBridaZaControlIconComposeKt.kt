/*
 * Draws the body of a Glance app widget that shows a strip of control tiles, in either a loading
 * state or a loaded state. loadingCompose draws four translucent placeholder tiles. successCompose
 * shows one tappable tile per map entry: the key bytes become the icon and the value is opened as
 * a deep link. If the map is empty, it shows a tip that launches the app instead. Both functions
 * pad their box by responsiveSize(16) on every side and keep no shared state, so the caller
 * decides which one to render.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
fun loadingCompose(responsiveSize: (Int) -> Float) {
    Box(
        GlanceModifier
            .padding(
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp
            )
    ) {
        // The row fills the padded box, so the weighted tiles inside it split the remaining width
        // evenly.
        Row(
            modifier = GlanceModifier
                .fillMaxSize()
        ) {
            // Four placeholder tiles while the controls are loading
            repeat(4) {
                // Each tile takes an equal share of the width through defaultWeight. A 500-unit
                // corner radius is far larger than the tile, so the corners round as much as the
                // tile allows.
                Box(
                    modifier = GlanceModifier
                        .fillMaxHeight()
                        .defaultWeight()
                        .cornerRadius(responsiveSize.invoke(500).dp)
                        .background(Color.White.copy(alpha = 0.2f))
                ) {
                }
                // Indices 0 to 2 add a spacer after their tile, giving three gaps and nothing
                // after the fourth tile. This gap is a fixed 16.dp, not scaled through
                // responsiveSize.
                if (it < 3) {
                    Spacer(GlanceModifier.width(16.dp))
                }
            }
        }

    }
}

/**
 * Keys are icon image bytes and values are deep link URLs. LinkedHashMap keeps insertion order, so
 * tiles appear left to right in the order the entries were added. ByteArray keys compare by
 * instance, so equal bytes in separate arrays stay separate tiles.
 */
@Composable
fun successCompose(
    responsiveSize: (Int) -> Float,
    remoteControlMap: LinkedHashMap<ByteArray, String>,
    noRemoteControlTip: String
) {
    Box(
        GlanceModifier
            .padding(
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp,
                responsiveSize.invoke(16).dp
            )
    ) {
        if (remoteControlMap.isEmpty()) {
            // Tapping the tip opens the app itself
            val activityIntent = LocalContext.current.applicationContext.packageManager
                .getLaunchIntentForPackage(LocalContext.current.applicationContext.packageName)
            val intent = Intent(activityIntent)
            // NEW_TASK lets the activity start from the widget outside an existing task. CLEAR_TOP
            // removes activities above an existing instance of the target.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            Column(
                GlanceModifier
                    .fillMaxSize()
                    .clickable(actionStartActivity(intent)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The tip fills the whole clickable column, so a tap anywhere in the padded area
                // launches the app.
                GlanceText(
                    text = noRemoteControlTip,
                    font = FontResources.mini_global_regular,
                    fontSize = responsiveSize.invoke(12).sp,
                    color = Color.White.copy(alpha = 0.6f),
                    modifier = GlanceModifier.fillMaxSize()
                )
            }
        } else {
            Row(
                modifier = GlanceModifier
                    .fillMaxSize()
            ) {
                // Counts the tiles already placed, so a spacer is inserted only before the second
                // and later tiles.
                var i = 0
                // For example, three entries render as tile, spacer, tile, spacer, tile, with each
                // tile a third of the width left after the spacers.
                remoteControlMap.entries.forEach {
                    val deepLinkUrl = it.value
                    val iconByteArray = it.key
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl))
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // Limiting the intent to this package means the deep link resolves only to an
                    // activity of this app.
                    intent.`package` = WidgetAppContainer.provideContext.invoke().packageName
                    // Spacer between tiles, not before the first one
                    if (i++ > 0) {
                        Spacer(
                            modifier = GlanceModifier
                                .width(responsiveSize.invoke(16).dp)
                        )
                    }
                    // The whole tile is the tap target, and its icon is centred both ways.
                    Column(
                        modifier = GlanceModifier
                            .fillMaxHeight()
                            .defaultWeight()
                            .background(Color.White.copy(alpha = 0.15f))
                            .cornerRadius(responsiveSize.invoke(500).dp)
                            .clickable(actionStartActivity(intent)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The key bytes are decoded again on every composition and wrapped in an
                        // Icon for Glance. The empty content description leaves the tile without a
                        // spoken label.
                        val bitmap = iconByteArray.decodeBitmap()
                        Image(
                            provider = ImageProvider(Icon.createWithBitmap(bitmap)),
                            contentDescription = "",
                            modifier = GlanceModifier.size(responsiveSize.invoke(28).dp)
                        )
                    }
                }
            }
        }
    }
}
