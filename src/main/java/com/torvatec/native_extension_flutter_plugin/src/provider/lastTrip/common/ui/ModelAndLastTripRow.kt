/*
 * Places the vehicle model name and a localized last-trip label as two single-line white texts.
 * Each text has its own padded Box: the name at top 16 and start 16, the label at top 18 and start
 * 97. The name is clipped to a width of 81, so 16 + 81 = 97 ends exactly where the label begins.
 * The 55-wide label then ends at 152.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.Box
import androidx.glance.layout.padding

import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
internal fun ModelAndLastTripRow(
    responsiveSize: (Int) -> Float,
    modelName: String,
) {
    // The composition-local context is captured here because the label's string resource is looked
    // up through it further down.
    val context = LocalContext.current

    Box(
        modifier = GlanceModifier.padding(top = responsiveSize(16).dp, start = responsiveSize(16).dp),
    ) {
        GlanceText(
            text = modelName,
            fontSize = responsiveSize(12).sp,
            width = responsiveSize(81).toInt(),
            maxLines = 1,
            color = Color.White,
            fontWeight = 1
        )
    }
    Box(
        modifier = GlanceModifier.padding(top = responsiveSize(18).dp, start = responsiveSize(97).dp)
    ) {

        // The label is read from the app's string resources, so it follows the device locale
        // rather than text passed in by the caller.
        val lastTripStringValue = context.getString(ResourceIds.widget_trips_last_trip)
        GlanceText(
            text = lastTripStringValue!!,
            fontSize = responsiveSize(10).sp,
            width = responsiveSize(55).toInt(),
            maxLines = 1,
            color = Color.White,
            fontWeight = 1
        )
    }
}
