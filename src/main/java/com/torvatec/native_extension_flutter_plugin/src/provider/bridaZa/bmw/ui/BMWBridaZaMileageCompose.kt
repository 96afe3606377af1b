/*
 * Renders the content of a Glance app widget that shows mileage, in two states: a loading
 * placeholder and a success card. The success card builds a view intent from the deep link and
 * attaches it to its inner box. It then stacks a decoded progress-bar image above a row. That row
 * holds an optional icon, the mileage label and a trailing cluster of optional texts drawn by
 * MileageWidget. Every dimension goes through the caller's responsiveSize function, which turns a
 * design unit into a Float used as dp or sp. Both byte-array images are decoded to bitmaps with
 * decodeBitmap on each composition.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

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
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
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
 * The placeholder uses the same 297 by 66 card and 6-unit corner as the success state, so the
 * layout does not jump when data arrives. It differs in its 7-unit top padding (9 in success), its
 * 0.2 fill alpha (0.1 in success), and it has no content and no click action.
 */
@Composable
fun BMWBridaZaMileageLoadingCompose(responsiveSize: (Int) -> Float) {
    Box(
        GlanceModifier.padding(
            start = responsiveSize.invoke(16).dp,
            top = responsiveSize.invoke(7).dp,
            end = responsiveSize.invoke(16).dp
        )
    ) {
        Box(
            GlanceModifier.size(
                width = responsiveSize.invoke(297).dp,
                height = responsiveSize.invoke(66).dp
            ).background(Color.White.copy(alpha = 0.2f)).cornerRadius(radius = responsiveSize.invoke(6).dp)
        ) {

        }
    }
}

/**
 * Null handling differs by parameter: a null mileageIcon is replaced by a spacer, and each null
 * string in the trailing cluster is skipped, though the spacers between them still render.
 */
@Composable
fun BMWBridaZaMileageSuccessCompose(
    responsiveSize: (Int) -> Float,
    mileageProgressBar: ByteArray,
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
    // The intent is rebuilt on every composition. Starting an activity from outside an activity
    // context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP makes an existing instance of the target
    // come forward with any activities above it cleared.
    val clickIntent =
        Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Keep the deep link inside this app
            `package` = WidgetAppContainer.provideContext.invoke().packageName
        }
    Box(
        GlanceModifier
            .padding(
                start = responsiveSize.invoke(16).dp,
                top = responsiveSize.invoke(9).dp,
                end = responsiveSize.invoke(16).dp
            )
    ) {

        // Only this inner box is clickable, so taps on the outer padding strip do not launch the
        // deep link.
        Box(
            GlanceModifier.size(
                width = responsiveSize.invoke(297).dp,
                height = responsiveSize.invoke(66).dp
            ).background(Color.White.copy(alpha = 0.1f)).cornerRadius(radius = responsiveSize.invoke(6).dp)
                .clickable(onClick = actionStartActivity(clickIntent))
        ) {
            Column(
                GlanceModifier.padding(
                    start = responsiveSize.invoke(12).dp,
                    top = responsiveSize.invoke(16).dp,
                    end = responsiveSize.invoke(12).dp,
                    bottom = responsiveSize.invoke(12).dp
                )
            ) {
                // The height is truncated by toInt before dp conversion. For example, a
                // responsiveSize(8) of 8.75 gives an 8 dp bar, while every other size keeps its
                // fractional value.
                MileageProgressBar(responsiveSize.invoke(8).toInt(), mileageProgressBar)
                Row(
                    modifier = GlanceModifier.fillMaxSize()
                        .padding(top = responsiveSize.invoke(10).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Without an icon, a fixed 28-unit gap takes the icon's slot, so the label
                    // still starts offset from the card edge.
                    if (mileageIcon == null) {
                        Spacer(
                            modifier = GlanceModifier.width(
                                responsiveSize.invoke(28).dp
                            )
                        )
                    } else {
                        // The padding is applied after size, so the 4-unit end padding falls
                        // inside the 24-unit box and the bitmap is drawn in the remaining 20
                        // units.
                        Image(
                            provider = ImageProvider(mileageIcon.decodeBitmap()),
                            contentDescription = "",
                            modifier = GlanceModifier.size(responsiveSize.invoke(24).dp)
                                .padding(end = responsiveSize.invoke(4).dp)
                        )
                    }
                    // defaultWeight gives the label all leftover row width, which pushes
                    // MileageWidget to the right edge; a long label is squeezed rather than
                    // displacing the cluster.
                    Text(
                        text = mileageText,
                        style = TextStyle(
                            color = ColorProvider(Color.White),
                            fontSize = responsiveSize.invoke(12).sp
                        ),
                        modifier = GlanceModifier.defaultWeight()
                    )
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
}

/**
 * The bar stretches to the column's full width at the given height, so the decoded bitmap is
 * scaled to fit regardless of its own pixel size.
 */
@Composable
private fun MileageProgressBar(height: Int, mileageProgressBar: ByteArray) {
    Image(
        provider = ImageProvider(mileageProgressBar.decodeBitmap()),
        contentDescription = "",
        modifier = GlanceModifier.height(height.dp).fillMaxWidth()
    )
}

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
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The wavy line and its 2-unit trailing gap appear together or not at all.
        if (wavyLine != null) {
            Text(
                text = wavyLine,
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = responsiveSize.invoke(14).sp
                )
            )
            Spacer(modifier = GlanceModifier.width(responsiveSize.invoke(2).dp))
        }
        // Bottom alignment lines up the lower edges of the 24 sp values and the 14 sp unit and
        // separator texts.
        Row(
            verticalAlignment = Alignment.Bottom
        ) {
            if (remainingVolume != null) {
                // Numeric values are drawn at 24 sp with isSpecial set and the bmw_bold font; the
                // unit and separator texts use 14 sp, isSpecial false and no font argument.
                BridaZaMileageGlanceText(
                    text = remainingVolume,
                    fontSize = responsiveSize.invoke(24).sp,
                    isSpecial = true,
                    font = FontResources.bmw_bold
                )
            }
            // The spacers in this row are unconditional. If all five texts are null, the row still
            // takes 2 + 4 + 4 + 2 = 12 units of width.
            Spacer(modifier = GlanceModifier.width(responsiveSize.invoke(2).dp))
            if (remainingVolumeUnit != null) {
                BridaZaMileageGlanceText(
                    text = remainingVolumeUnit,
                    fontSize = responsiveSize.invoke(14).sp,
                    isSpecial = false
                )
            }
            Spacer(modifier = GlanceModifier.width(responsiveSize.invoke(4).dp))
            if (backslash != null) {
                BridaZaMileageGlanceText(
                    text = backslash,
                    fontSize = responsiveSize.invoke(14).sp,
                    isSpecial = false
                )
            }
            Spacer(modifier = GlanceModifier.width(responsiveSize.invoke(4).dp))
            if (remainingMileage != null) {
                BridaZaMileageGlanceText(
                    text = remainingMileage,
                    fontSize = responsiveSize.invoke(24).sp,
                    isSpecial = true,
                    font = FontResources.bmw_bold
                )
            }
            Spacer(modifier = GlanceModifier.width(responsiveSize.invoke(2).dp))
            if (remainingMileageUnit != null) {
                BridaZaMileageGlanceText(
                    text = remainingMileageUnit,
                    fontSize = responsiveSize.invoke(14).sp,
                    isSpecial = false
                )
            }
        }
    }
}
