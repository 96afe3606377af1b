/*
 * Shows the last-update text in white at 60% alpha and size 10, scaled by responsiveSize. A null
 * value shows as an empty string.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
fun UpdatedTime(responsiveSize: (maxSize: Int) -> Float, updateTime: String?) {
    GlanceText(
        text = updateTime ?: "",
        fontSize = responsiveSize(10).sp,
        color = Color.White.copy(alpha = 0.6f)
    )
}
