/*
 * Two Glance composables draw white status text for the widget. Every dp and sp value goes through
 * the caller's responsiveSize function, so spacing and text scale together. renderNoIssuesText
 * shows one line of caller-supplied text. renderIssuesStatus stacks a localized label above the
 * issue count. Both pick a font by brand: Bmw gets bmw_bold, and any other brand gets a mini_ font
 * resource.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

/**
 * Brand also sets the text opacity: Bmw uses 0.65 alpha and other brands use 0.75. The width is
 * responsiveSize(297) truncated to Int, so a value of 297.9 becomes 297.
 */
@Composable
fun renderNoIssuesText(responsiveSize: (Int) -> Float, fontSize: Int, content: String, brand: BrandType) {
    // This top padding is 50 scaled units, while renderIssuesStatus uses 55.
    Box(modifier = GlanceModifier.fillMaxSize().padding(
        start = responsiveSize(16).dp,
        end = responsiveSize(16).dp,
        top = responsiveSize(50).dp
    )) {
        GlanceText(
            text = content,
            font = if(brand == BrandType.Bmw) FontResources.bmw_bold else FontResources.mini_serif_bold,
            color = Color.White.copy(alpha = if(brand == BrandType.Bmw) .65f else .75f),
            fontSize = responsiveSize(fontSize).sp,
            width = responsiveSize(297).toInt(),
            maxLines = 1
        )
    }
}


@Composable
fun renderIssuesStatus(responsiveSize: (Int) -> Float, issuesCount: String, brand: BrandType) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(
        start = responsiveSize(16).dp,
        end = responsiveSize(16).dp,
        top = responsiveSize(55).dp,
    )) {
        // The label is read through LocalContext, so getString returns the string resource for the
        // device's current locale.
        GlanceText(
            text = LocalContext.current.getString(ResourceIds.vehicle_state),
            color = Color.White,
            fontSize = responsiveSize(14).sp,
            width = responsiveSize(297).toInt(),
            maxLines = 0,
        )
        // issuesCount is shown exactly as given. For non-Bmw brands it uses mini_global_bold, not
        // the mini_serif_bold used in renderNoIssuesText.
        GlanceText(
            text = issuesCount,
            font = if(brand == BrandType.Bmw) FontResources.bmw_bold else FontResources.mini_global_bold,
            color = Color.White,
            fontSize = responsiveSize(14).sp,
            width = responsiveSize(297).toInt(),
            maxLines = 1
        )
    }
}
