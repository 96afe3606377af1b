/*
 * Draws the body of a home-screen Glance widget in one of two states: a loading placeholder, and a
 * loaded view built from a map of icon bytes to URIs. Both states use the same padded outer box,
 * and every size passes through the caller's responsiveSize function so dimensions scale with the
 * widget. The loaded view shows a tip that opens the host app when the map is empty. Otherwise it
 * lays out one equal-width clickable tile per entry, and each tile opens that entry's URI. Neither
 * function holds state, and the caller chooses which one to render.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.GlanceModifier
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
import java.util.LinkedHashMap

/**
 * Shows four translucent white placeholder bars where the tiles will appear while data is not yet
 * available.
 */
@Composable
internal fun loadingCompose(responsiveSize: (Int) -> Float) {
    Box(
        modifier = GlanceModifier
            .padding(
                start = responsiveSize(16).dp,
                top = responsiveSize(16).dp,
                end = responsiveSize(16).dp,
                bottom = responsiveSize(16).dp,
            )
    ) {
        Row(
            modifier = GlanceModifier.fillMaxSize(),
        ) {

            for (i in 0 until 4) {
                // fillMaxHeight with defaultWeight gives every bar the full row height and an
                // equal share of the row width.
                Box(
                    modifier = GlanceModifier
                        .fillMaxHeight()
                        .defaultWeight()
                        .cornerRadius(
                            responsiveSize(6).dp
                        )
                        .background(
                            Color.White.copy(alpha = 0.2f)
                        ),
                ) { }
                // Only the first three passes add a spacer, so i = 0, 1 and 2 each add a gap and
                // the row holds four bars with three gaps. The gap is a fixed 16 dp and is not
                // passed through responsiveSize.
                if (i < 3) {
                    Spacer(
                        modifier = GlanceModifier
                            .width(16.dp)
                    )
                }
            }

        }
    }
}

// Each entry maps the bytes of an icon bitmap to the URI that its tile opens.
@Composable
internal fun successCompose(
    responsiveSize: (Int) -> Float,
    remoteControlMap: LinkedHashMap<ByteArray, String>,
    noRemoteControlTip: String,
) {
    Box(
        modifier = GlanceModifier
            .padding(
                start = responsiveSize(16).dp,
                top = responsiveSize(16).dp,
                end = responsiveSize(16).dp,
                bottom = responsiveSize(16).dp,
            )
    ) {
        // With no entries, the whole area becomes one tap target that starts the host app through
        // the launch intent the package manager returns for this package name.
        if (remoteControlMap.isEmpty()) {
            val intent = Intent(
                LocalContext.current.applicationContext.packageManager.getLaunchIntentForPackage(
                    LocalContext.current.applicationContext.packageName
                )
            )
            // NEW_TASK is needed to start an activity from a context that is not an activity, as
            // with a widget. CLEAR_TOP brings an existing instance forward and removes activities
            // above it.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            Column(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .clickable(actionStartActivity(intent)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                GlanceText(
                    modifier = GlanceModifier
                        .fillMaxSize(),
                    text = noRemoteControlTip,
                    color = Color.White.copy(
                        alpha = 0.6f
                    ),
                    fontSize = responsiveSize(12).sp,
                    font = FontResources.bmw_regular,
                )
            }
        } else {
            Row(
                modifier = GlanceModifier.fillMaxSize(),
            ) {
                // LinkedHashMap keeps insertion order, so tiles appear left to right in the order
                // the entries were added. ByteArray keys compare by identity, so two arrays
                // holding the same bytes still produce two tiles.
                for ((index, value) in remoteControlMap.entries.withIndex()) {
                    val (key, pluginUrl) = value
                    val uri = Uri.parse(pluginUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // setPackage limits the VIEW intent to this app's package, so the URI is
                        // resolved by one of its own activities rather than by any app that
                        // handles it.
                        setPackage(WidgetAppContainer.provideContext().packageName)
                    }
                    // A spacer goes before every tile except the first, so three entries give
                    // three tiles and two gaps.
                    if (index > 0) {
                        Spacer(
                            modifier = GlanceModifier
                                .width(
                                    responsiveSize(16).dp
                                )
                        )
                    }
                    // defaultWeight splits the row width equally among the tiles, so each extra
                    // entry makes every tile narrower.
                    Column(
                        modifier = GlanceModifier
                            .fillMaxHeight()
                            .defaultWeight()
                            .background(
                                Color.White.copy(alpha = 0.1f)
                            )
                            .cornerRadius(
                                responsiveSize(6).dp
                            )
                            .clickable(
                                actionStartActivity(
                                    intent
                                )
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        val iconModifier = GlanceModifier
                            .size(
                                responsiveSize(28).dp
                            )
                        // The key bytes go through decodeBitmap, the result is wrapped in an Icon,
                        // and the icon is drawn at the scaled size of 28.
                        val icon = Icon.createWithBitmap(
                            key.decodeBitmap()
                        )
                        Image(
                            provider = ImageProvider(icon),
                            contentDescription = "",
                            modifier = iconModifier
                        )
                    }
                }
            }
        }
    }
}
