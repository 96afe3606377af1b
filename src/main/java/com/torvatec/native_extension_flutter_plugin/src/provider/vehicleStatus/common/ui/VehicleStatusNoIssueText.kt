/*
 * Shows the all-good message as a single line of white text inside a fixed box of 139 by 67 scaled
 * units, offset from the top-left corner by padding that depends on the brand.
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

@Composable
fun VehicleStatusNoIssueText(
    responsiveSize: (Int) -> Float,
    allGoodText: String,
    lineSpacing: Int = 70,
    font: Int,
    brand: BrandType
) {
    // BMW gets 15 start and 12 top padding before scaling, and any other brand gets 16 and 16.
    // With an identity responsiveSize, BMW gets 15.dp and 12.dp.
    Box(
        modifier = GlanceModifier.padding(start = (if (brand == BrandType.Bmw) 15 else 16).let { responsiveSize(it).dp }, top = (if (brand == BrandType.Bmw) 12 else 16).let { responsiveSize(it).dp })
    ) {
        Box(
            modifier = GlanceModifier.height(responsiveSize(67).dp).width(responsiveSize(139).dp)
        ) {
            // lineSpacing defaults to 70 and, like the font size of 30, is scaled by
            // responsiveSize. The text width reuses the box's 139 width, truncated to Int.
            GlanceText(
                text = allGoodText,
                font = font,
                fontSize = responsiveSize(30).toFloat().sp,
                color = Color.White,
                lineSpacing = responsiveSize(lineSpacing).toFloat(),
                maxLines = 1,
                letterSpacing = 0.15f.sp,
                width = responsiveSize(139).toInt()
            )
        }
    }
}
