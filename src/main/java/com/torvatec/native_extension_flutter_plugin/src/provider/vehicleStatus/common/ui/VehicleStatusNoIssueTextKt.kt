/*
 * Places allGoodText inside two nested Boxes: the outer one applies brand-dependent padding, the
 * inner one fixes the text area, and GlanceText renders the text in white at design size 30. Every
 * dimension passes through responsiveSize before it becomes dp or sp.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

/** Shows the single-line "all good" text of the vehicle status widget. */
@Composable
fun noIssueText(
        responsiveSize: (Int) -> Float,
        allGoodText: String,
        lineSpacing: Int = 70,
        font: Int,
        brand: BrandType,
) {
    // Bmw uses start 15 and top 12, while every other brand uses 16 for both. Bmw text therefore
    // sits 1 unit further left and 4 units higher.
    Box(
            modifier =
                    GlanceModifier.padding(
                            start = responsiveSize(if (brand == BrandType.Bmw) 15 else 16).dp,
                            top = responsiveSize(if (brand == BrandType.Bmw) 12 else 16).dp
                    )
    ) {
        // The 67-unit height is more than twice the 30-unit font size, which leaves vertical room
        // around the single allowed line.
        Box(
                modifier =
                        GlanceModifier.height(responsiveSize(67).dp).width(responsiveSize(139).dp)
        ) {
            // The lineSpacing parameter (default 70) feeds lineHeight, while the letterSpacing
            // argument here is a fixed 0.15f. maxWidth matches the 139-unit box, truncated to Int.
            GlanceText(
                    text = allGoodText,
                    font = font,
                    fontSize = responsiveSize(30).sp,
                    color = Color.White,
                    maxLines = 1,
                    lineSpacing = responsiveSize(lineSpacing).toFloat(),
                    letterSpacing = 0.15f.sp,
                    width = responsiveSize(139).toInt()
            )
        }
    }
}
