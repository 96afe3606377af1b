package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.Box
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.ErrorTextAndGradientLayer

/**
 * This composable function renders the trip statistics error layer.
 * It displays the trip statistics loading layer as the background of the widget.
 * On top of that it displays the error text layer.
 *
 * @param responsiveSize a function that returns a size for different screen sizes.
 * @param errorText the text that should be displayed on the error layer.
 * @param errorWidgetGradientBackground the background of the error layer.
 * @param font the font used for the widget.
 * @param brand the brand type of the vehicle.
 * @param widgetBackground the background of the widget.
 * @param errorDeepLink the deep link passed to the error layer.
 * @param widgetGradientBackground the background of the borders of the widget.
 * @param widgetSize the size of the widget in DP.
 * @param sendAnalytics analytics tracking function which logs events triggered by interactions inside the widget.
 */
@Composable
internal fun TripStatisticsErrorCompose(
    responsiveSize: (Int) -> Float,
    errorText: String? = null,
    errorWidgetGradientBackground: ByteArray?,
    font: Int,
    brand: BrandType,
    widgetBackground: ByteArray?,
    errorDeepLink: String?,
    widgetGradientBackground: ByteArray? = null,
    widgetSize: Float,
    sendAnalytics: () -> Unit = {},
) {
    //Box for default widget background and the overlay of the error text
    Box(
        modifier = GlanceModifier
            .size(widgetSize.dp)
    ) {
        //Render the trip statistics loading layer as background
        TripStatisticsLoadingCompose(
            responsiveSize,
            brand,
            widgetBackground,
            widgetGradientBackground,
            widgetSize
        )

        //If the error text is not null, call for rendering the ErrorTextAndGradientLayer composable!
        errorText?.let {
            // Box children stack in call order, so this layer is drawn over the loading layer
            // rendered first; swapping them would hide the error. With a null errorText only the
            // loading layer shows. A null deep link is passed on as an empty string, and the fixed
            // widget name tells the shared error layer which widget it is in.
            ErrorTextAndGradientLayer(
                errorText = errorText,
                errorWidgetGradientBackground = errorWidgetGradientBackground,
                responsiveSize = { responsiveSize(it) },
                font = font,
                errorDeepLink = errorDeepLink.orEmpty(),
                sendAnalytics = sendAnalytics,
                widgetName = "trip-statistics"
            )
        }
    }
}
