/*
 * Lays out one widget row with the model name on the left and the date on the right, both in
 * white. Text sizes scale through responsiveSize. The name is held to one line within a fixed
 * scaled width, and a weighted spacer takes the rest of the row.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
fun renderModelAndDateRow(
    responsiveSize: (Int) -> Float,
    modelName: String?,
    date: String?
) {
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        // A null model name shows as empty text. toInt() drops the fraction of the scaled width,
        // e.g. 81.9 becomes 81.
        GlanceText(
            text = modelName.orEmpty(),
            fontSize = responsiveSize(12).sp,
            color = Color.White,
            maxLines = 1,
            width = responsiveSize(81).toInt(),
            fontWeight = 1
        )
        // The weighted spacer takes all leftover width, which pushes the date to the right edge.
        // Without it, the date would sit right after the name. A null date shows as empty text.
        Spacer(modifier = GlanceModifier.defaultWeight())
        Text(
            text = date.orEmpty(), style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = responsiveSize(10).sp
            )
        )
    }


}
