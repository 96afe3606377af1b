/*
 * Builds the BMW loading-state layout for a Glance app widget. The outer composable makes a
 * fixed-size area that opens the deep link when tapped. It stacks two background images in that
 * area, then lays out the vehicle-state, mileage and generic loading placeholders in a column.
 * Every size goes through the caller's responsiveSize function, which is passed down to each child
 * so all parts scale together.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderLoadingTitle
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawLoadingIcon
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawLoadingText
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.VehiclOverviewWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

@Composable
fun BMWBridaZaLoadingCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null,
    widgetBackground: ByteArray? = null,
    widgetGradientBackground: ByteArray? = null,
    widgetHeight: Float,
    widgetWidth: Float,
    deepLink: String
) {
    // The deep link is restricted to this app's own package
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(deepLink)
    ).setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    ).setPackage(WidgetAppContainer.provideContext().packageName)
    // The outer column is pinned to the given widget width and height in dp, and its only child is
    // the clickable box of the same size.
    Column(
        modifier = GlanceModifier.width(widgetWidth.dp).height(widgetHeight.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Glance Box stacks its children in call order, so the base background is drawn first, the
        // gradient over it, and the content column on top. The click action covers the whole
        // widget area.
        Box(
            modifier = GlanceModifier
                .width(widgetWidth.dp).height(widgetHeight.dp)
                .clickable(onClick = actionStartActivity(intent))
        ) {
            VehiclOverviewWidgetBackground(widgetBackground, widgetWidth, widgetHeight)
            VehiclOverviewWidgetBackground(widgetGradientBackground, widgetWidth, widgetHeight)
            Column(modifier = GlanceModifier.fillMaxSize()) {

                // Only this first section receives the vehicle image bytes; the mileage and
                // loading sections below get just the scaling function.
                BMWBridaZaVehicleStateLoadingCompose(
                    vehicleImage = vehicleImage,
                    responsiveSize = responsiveSize
                )

                BMWBridaZaMileageLoadingCompose(responsiveSize = responsiveSize)

                loadingCompose(responsiveSize = responsiveSize)
            }
        }
    }
}


@Composable
fun BMWBridaZaVehicleStateLoadingCompose(
    responsiveSize: (Int) -> Float,
    vehicleImage: ByteArray? = null,
) {
    // The height is 188 passed through responsiveSize. Because this is a Box, the title, text,
    // icon and vehicle image overlap in one area, and the image, called last, is drawn on top.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(responsiveSize(188).dp)
    ) {
        renderLoadingTitle(
            brandType = BrandType.Bmw,
            responsiveSize = responsiveSize
        )

        drawLoadingText(brandType = BrandType.Bmw,
            responsiveSize = responsiveSize
        )

        drawLoadingIcon(responsiveSize)

        BMWBridaZaVehicleImageLoadingCompose(
            responsiveSize,
            vehicleImage
        )
    }
}
