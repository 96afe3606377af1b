/*
 * Draws a skeleton placeholder for the status text, padded 16 from the start and 55 from the top.
 * `BrandType` picks the shape: `Bmw` gets two stacked bars with small corners, and every other
 * brand gets a single rounded pill.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun drawLoadingText(
    brandType: BrandType,
    responsiveSize: (Int) -> Float,
) {
    val isBmw = brandType == BrandType.Bmw
    Column(
        modifier =
            GlanceModifier
                .fillMaxSize()
                .padding(
                    start = responsiveSize(16).dp,
                    top = responsiveSize(55).dp,
                ),
    ) {
        // A radius of 56 is more than half of the 42-unit height, so non-`Bmw` brands get fully
        // rounded ends, while `Bmw` keeps nearly square corners at 6.
        Box(
            GlanceModifier
                .background(Color.White.copy(alpha = .2f))
                .cornerRadius(responsiveSize(if (isBmw) 6 else 56).dp)
                .size(
                    width = responsiveSize(98).dp,
                    height = responsiveSize(42).dp,
                ),
        ) {}
        // Only `Bmw` adds a second, wider bar. Its placeholder then spans 42 + 6 + 42 = 90 units
        // in height before scaling.
        if (isBmw) {
            Spacer(
                GlanceModifier.height(responsiveSize(6).dp),
            )
            Box(
                GlanceModifier
                    .background(Color.White.copy(alpha = .2f))
                    .cornerRadius(responsiveSize(6).dp)
                    .size(
                        width = responsiveSize(168).dp,
                        height = responsiveSize(42).dp,
                    ),
            ) {}
        }
    }
}
