/*
 * Header rows for a Glance widget: a skeleton placeholder while data loads, and a name and time
 * pair once it has loaded. Both lay out a full-size Row padded by responsiveSize(16). A weighted
 * Spacer between the two children pushes them to opposite edges. The placeholder's shape depends
 * on brand, and every size passes through responsiveSize before it becomes dp.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

/**
 * Bmw bars have corner radius 6 and a right bar of 80x12. Other brands get radius 56, which rounds
 * the bars into pills, and a right bar of 78x15.
 */
@Composable
fun renderLoadingTitle(
    brandType: BrandType,
    responsiveSize: (Int) -> Float
) {
    Row(modifier = GlanceModifier.fillMaxSize().padding(responsiveSize(16).dp),horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = GlanceModifier.background(Color.White.copy(alpha = .20f)).cornerRadius(responsiveSize(if(brandType == BrandType.Bmw) 6 else 56).dp).size(responsiveSize(70).dp, responsiveSize(15).dp)) {
            // The Box displays only its 20% white background; the empty Text is its sole child.
            Text(text = "")
        }
        // defaultWeight makes the Spacer take all leftover width, so the bars sit at the far ends
        // even though the Row is centered.
        Spacer(modifier = GlanceModifier.defaultWeight())
        Box(modifier = GlanceModifier.background(Color.White.copy(alpha = .20f)).cornerRadius(responsiveSize(if(brandType == BrandType.Bmw) 6 else 56).dp).size(responsiveSize(if(brandType == BrandType.Bmw) 80 else 78).dp, responsiveSize(if(brandType == BrandType.Bmw) 12 else 15).dp)) {
            Text(text = "")
        }
    }


}

/**
 * Name and time are displayed as given, at 12 and 10 scaled sp.
 */
@Composable
fun renderSuccessTitle(
    responsiveSize: (Int) -> Float,
    name: String,
    time: String,
) {
    Row(
        modifier = GlanceModifier.fillMaxSize().padding(responsiveSize(16).dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GlanceText(text = name, color = Color.White, fontSize = responsiveSize(12).sp)
        Spacer(modifier = GlanceModifier.defaultWeight())
        GlanceText(text = time, color = Color.White, fontSize = responsiveSize(10).sp)
    }
}
