/*
 * Renders the loading placeholder for a Mini vehicle-overview Glance app widget. A full-size outer
 * column centers a clickable box sized from the caller's width and height. Inside that box, the
 * background image sits behind a column that stacks the vehicle-state, mileage and control
 * placeholders. The same responsiveSize function is passed to every child, so they all scale by
 * one rule.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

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
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.VehiclOverviewWidgetBackground
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawLoadingIcon
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.drawLoadingText
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.common.ui.renderLoadingTitle
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Composable function for the Mini vehicle overview widget while its data is loading.
 * Shows the loading vehicle state, mileage and control placeholders; a tap opens the deep link.
 */
@Composable
fun MiniBridaZaLoadingCompose(
    responsiveSize: (size: Int) -> Float,
    vehicleImage: ByteArray? = null,
    widgetBackground: ByteArray? = null,
    widgetHeight: Float,
    widgetWidth: Float,
    deepLink: String
) {

    // The intent is rebuilt on each composition from whatever string the caller passes as
    // deepLink.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
    // NEW_TASK is required because a widget starts the activity from outside an activity context;
    // CLEAR_TOP removes activities stacked above an existing instance of the target.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    // Pinning the package makes the deep link resolve only within the host app, not in other apps
    // that handle the same URI.
    intent.`package` = WidgetAppContainer.provideContext().packageName

    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's float sizes are used directly as dp, and the clickable covers the whole
        // box, so a tap anywhere on the widget opens the deep link.
        Box(
            modifier = GlanceModifier
                .width(
                    widgetWidth.dp
                )
                .height(
                    widgetHeight.dp
                )
                .clickable(actionStartActivity(intent = intent))
        ) {
            // Background image
            VehiclOverviewWidgetBackground(
                backgroundImage = widgetBackground,
                widgetWidth = widgetWidth,
                widgetHeight = widgetHeight
            )

            // Content
            Column(modifier = GlanceModifier.fillMaxSize()) {
                // These three sections stack top to bottom in call order.
                MiniBridaZaVehicleStateLoadingCompose(
                    responsiveSize = responsiveSize,
                    vehicleImage = vehicleImage
                )

                MiniBridaZaMileageLoadingCompose(responsiveSize = responsiveSize)

                loadingCompose(responsiveSize = responsiveSize)
            }
        }
    }
}

/**
 * The vehicle-state section is responsiveSize(190) dp tall; for example, if responsiveSize maps
 * 190 to 95f, the box is 95dp.
 */
@Composable
fun MiniBridaZaVehicleStateLoadingCompose(
    responsiveSize: (size: Int) -> Float,
    vehicleImage: ByteArray? = null
) {
    // A Glance Box overlays its children, so each later call below draws on top of the earlier
    // ones.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(
                responsiveSize(
                    190
                ).dp
            )
    ) {
        // Title
        renderLoadingTitle(BrandType.Mini, responsiveSize)

        // Status text
        drawLoadingText(BrandType.Mini, responsiveSize)

        drawLoadingIcon(responsiveSize)

        // Vehicle image
        MiniBridaZaVehicleImageLoadingCompose(
            responsiveSize,
            vehicleImage
        )


    }

}
