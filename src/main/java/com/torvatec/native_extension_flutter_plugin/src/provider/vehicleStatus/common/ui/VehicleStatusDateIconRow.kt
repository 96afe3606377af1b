/*
 * Shows the date and time, then an icon row only when an icon list is given, with both scaled by
 * the caller's responsiveSize function.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonWidgetDateAndTime

@Composable
fun renderDateIconRow(
    currentDate: String?,
    currentTime: String?,
    responsiveSize: (fontSize: Int) -> Float,
    iconList: List<ByteArray>?
) {
    CommonWidgetDateAndTime(
        responsiveSize = { responsiveSize(it) },
        currentDate = currentDate,
        currentTime = currentTime
    )
    // A null list skips the icon row, but an empty list still calls renderIconRow, which then
    // draws no icons.
    iconList?.let { icons ->
        renderIconRow({ responsiveSize(it) }, icons)
    }
}
