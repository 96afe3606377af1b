/*
 * Shows a white caption block, 123 units wide, with start padding of 16 and top padding of 19, all
 * scaled by responsiveSize. The block holds a fixed localized label, a spacer of 8 units, and then
 * the issue amount text if one is given. The font argument is applied only as the weight of the
 * issue amount text, not to the label.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.GlanceText

@Composable
fun VehicleStatusIssueText(
    responsiveSize: (Int) -> Float, issueAmount: String?, font: Int
) {
    Column(
        modifier = GlanceModifier
            .width(responsiveSize(123).toFloat().dp)
            .padding(
                start = responsiveSize(16).toFloat().dp,
                top = responsiveSize(19).toFloat().dp
            )
    ) {
        GlanceText(
            text = LocalContext.current.getString(ResourceIds.vehicle_state),
            fontSize = responsiveSize(10).toFloat().sp,
            color = Color.White,
            maxLines = 0
        )
        Spacer(
            GlanceModifier.height(responsiveSize(8).toFloat().dp)
        )
        // When issueAmount is null, only the label and the spacer are drawn, and the spacer still
        // takes up its 8 units.
        if (issueAmount != null) {
            // The string is shown exactly as passed in, limited to one line at size 14, which is
            // larger than the label's 10.
            GlanceText(
                text = issueAmount,
                fontWeight = font,
                fontSize = responsiveSize(14).toFloat().sp,
                color = Color.White,
                maxLines = 1
            )
        }
    }
}
