/*
 * Lays out a control widget's body as one row. On the left is the icon list, 32dp in from the
 * start edge and only as wide as its content. On the right is the vehicle image, aligned to the
 * end and using the full height. The scaling function and both icon lists, which may be null, are
 * passed unchanged to the child composables.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.wrapContentWidth
import com.torvatec.native_extension_flutter_plugin.src.manager.IconAndDeepLinkFunction
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
internal fun drawWidgetBody(
    responsiveSize: (Int) -> Float,
    vehicleImageBitmap: ByteArray? = null,
    iconListTop: List<IconAndDeepLinkFunction>?,
    iconListBottom: List<IconAndDeepLinkFunction>?,
    brand: BrandType
) {

    Row(modifier = GlanceModifier.fillMaxSize()) {
        val modifier = GlanceModifier.fillMaxHeight().padding(start = 32.dp)
        Box(
            modifier = modifier.wrapContentWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            ControlWidgetIconList(responsiveSize, iconListTop, iconListBottom)
        }
        Box(modifier = GlanceModifier.fillMaxHeight(), contentAlignment = Alignment.CenterEnd) {
            // remember is keyed on the responsiveSize instance, so the wrapping lambda is rebuilt
            // only when the caller passes a different function.
            val imageSize = remember(responsiveSize) { { value: Int -> responsiveSize(value) } }
            ControlWidgetImage(imageSize, vehicleImageBitmap, brand)
        }
    }
}
