/*
 * Draws the mileage card of a small home-screen widget with Glance, in a loading state and in a
 * success state. Every size, gap and font goes through the caller's responsiveSize function, which
 * takes a design value such as 16 and returns the scaled Float. The loading composable draws only
 * a translucent placeholder pill. The success composable builds an app-scoped deep-link intent,
 * draws a tappable pill with an optional icon and a label, and passes the remaining-volume and
 * remaining-mileage strings to the private MileageWidget row.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.BridaZaMileageGlanceText

/**
 * Lays out the readings as an optional wavy-line prefix followed by volume, unit, separator,
 * mileage and unit. Each text appears only when its argument is non-null. The spacers are drawn
 * either way, so a null part still leaves its fixed gaps.
 */
@Composable
private fun MileageWidget(
    responsiveSize: (Int) -> Float,
    wavyLine: String?,
    remainingVolume: String?,
    remainingVolumeUnit: String?,
    backslash: String?,
    remainingMileage: String?,
    remainingMileageUnit: String?
) {
    // The outer row centres the 14-size prefix vertically against the taller value row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The prefix and its 2-unit gap are drawn together, so both disappear when wavyLine is
        // null.
        wavyLine?.let { wavyLine ->
            Text(
                text = wavyLine,
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = responsiveSize(14).sp
                )
            )
            Spacer(
                modifier = GlanceModifier.width(
                    responsiveSize(2).dp
                )
            )
        }
        // Bottom alignment lines up the foot of the 14-size unit texts with the 24-size bold
        // numbers.
        Row(verticalAlignment = Alignment.Bottom) {
            // Values use size 24 with the bold font, and units use size 14. The same pattern
            // repeats for mileage below.
            remainingVolume?.let { remainingVolume ->
                BridaZaMileageGlanceText(
                    remainingVolume,
                    responsiveSize(24).sp,
                    true,
                    FontResources.mini_global_bold
                )
            }
            Spacer(
                modifier = GlanceModifier.width(
                    responsiveSize(2).dp
                )
            )
            remainingVolumeUnit?.let { remainingVolumeUnit ->
                BridaZaMileageGlanceText(
                    remainingVolumeUnit,
                    responsiveSize(14).sp,
                    false
                )
            }
            // The 4-unit gaps on each side of the separator are wider than the 2-unit gap between
            // a value and its unit.
            Spacer(
                modifier = GlanceModifier.width(
                    responsiveSize(4).dp
                )
            )
            backslash?.let { backslash ->
                BridaZaMileageGlanceText(
                    backslash,
                    responsiveSize(14).sp,
                    false
                )
            }
            Spacer(
                modifier = GlanceModifier.width(
                    responsiveSize(4).dp
                )
            )
            remainingMileage?.let { remainingMileage ->
                BridaZaMileageGlanceText(
                    remainingMileage,
                    responsiveSize(24).sp,
                    true,
                    FontResources.mini_global_bold
                )
            }
            Spacer(
                modifier = GlanceModifier.width(
                    responsiveSize(2).dp
                )
            )
            remainingMileageUnit?.let { remainingMileageUnit ->
                BridaZaMileageGlanceText(
                    remainingMileageUnit,
                    responsiveSize(14).sp,
                    false
                )
            }
        }
    }
}

/**
 * Placeholder shown while mileage data is not ready. It takes only the scaling function.
 */
@Composable
fun MiniBridaZaMileageLoadingCompose(responsiveSize: (Int) -> Float) {
    // The outer padding matches the success layout (16 at the sides, 11 on top), so the pill does
    // not jump when the content arrives.
    Box(
        modifier = GlanceModifier
            .padding(
                start = responsiveSize(16).dp,
                top = responsiveSize(11).dp,
                end = responsiveSize(16).dp
            )
    ) {
        // Has a fixed 297 by 56 size, unlike the success pill, which fills the width. A corner
        // radius of 100 is more than half the 56 height, which rounds the ends fully.
        Box(
            modifier = GlanceModifier
                .size(
                    responsiveSize(297).dp,
                    responsiveSize(56).dp
                )
                .background(
                    Color.White.copy(
                        alpha = 0.2f
                    )
                )
                .cornerRadius(
                    responsiveSize(100).dp
                ),
        ) {}
    }
}

/**
 * The nullable parameters may each be missing. mileageText and deepLink are required, and deepLink
 * is parsed as a URI for the tap action.
 */
@Composable
fun MiniBridaZaMileageSuccessCompose(
    responsiveSize: (Int) -> Float,
    mileageIcon: ByteArray?,
    mileageText: String,
    wavyLine: String?,
    remainingVolume: String?,
    remainingVolumeUnit: String?,
    backslash: String?,
    remainingMileage: String?,
    remainingMileageUnit: String?,
    deepLink: String
) {
    // Deep link restricted to this app's own package
    val explicitIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(deepLink)
    ).apply {
        // Starting an activity from outside an activity context requires NEW_TASK. CLEAR_TOP
        // removes activities above the target when it is already in the task.
        flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The package name comes from the shared container context, so that context must be
        // available when this composable runs.
        setPackage(WidgetAppContainer.provideContext().packageName)
    }

    Box(
        modifier = GlanceModifier
            .padding(
                start = responsiveSize(16).dp,
                top = responsiveSize(11).dp,
                end = responsiveSize(16).dp,
            )
    ) {
        // A radius of 28 is half the 56 height, which gives a pill shape. The click target covers
        // the whole pill.
        Box(
            modifier = GlanceModifier
                .height(responsiveSize(56).dp)
                .fillMaxWidth()
                .background(
                    Color.White.copy(
                        alpha = 0.15f
                    )
                )
                .cornerRadius(responsiveSize(28).dp)
                .clickable(
                    actionStartActivity(explicitIntent)
                )
        ) {
            // The inner 16-unit side padding keeps the icon and the readings off the rounded ends.
            Row(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .padding(
                        start = responsiveSize(16).dp,
                        end = responsiveSize(16).dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null icon is replaced by a 28-unit spacer. That is the 24-unit icon plus its
                // 4-unit end padding, so the label keeps its starting position.
                mileageIcon.also {
                    if (mileageIcon == null) {
                        Spacer(
                            modifier = GlanceModifier.width(
                                responsiveSize(28).dp
                            )
                        )
                    } else {
                        // The bytes are decoded into a bitmap on every composition of this state.
                        Image(
                            provider = ImageProvider(
                                mileageIcon.decodeBitmap()
                            ),
                            contentDescription = "",
                            modifier = GlanceModifier
                                .size(
                                    responsiveSize(24).dp
                                )
                                .padding(
                                    end = responsiveSize(4).dp
                                )
                        )
                    }
                }
                // defaultWeight lets the label take the leftover width, which pushes the readings
                // to the end edge.
                Text(
                    text = mileageText,
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = responsiveSize(12).sp
                    ),
                    modifier = GlanceModifier.defaultWeight()
                )
                // The nullable parts are passed through unchanged, and MileageWidget decides which
                // ones to show.
                MileageWidget(
                    responsiveSize,
                    wavyLine,
                    remainingVolume,
                    remainingVolumeUnit,
                    backslash,
                    remainingMileage,
                    remainingMileageUnit
                )
            }
        }
    }
}
