package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.LastTripState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import app.device2.WidgetSizes

/**
 * Provides UI for bmw last trip widgets.
 * This implementation shows the essential last trip data.
 */
class BMWLastTripLayout(private val viewModel: BMWLastTripViewModel) : BaseWidgetLayout() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Glance recomposes on each emitted state; collection runs in the view model's
            // coroutine context.
            val screenState by viewModel.screenState.collectAsState(viewModel.coroutineContext)
            // Width is recomputed on every composition from the current LocalSize, so resizing
            // rescales the layout.
            val widgetSize = WidgetSizes.calculateWidgetWidth(context, id, LocalSize.current)

            // Logs on every recomposition, not only on state changes.
            WidgetAppContainer.widgetLogger.logMessage("BMWLastTripLayout provide content of state '${screenState::class.simpleName}' with widgetWidth $widgetSize")
            when (val state = screenState) {
                is LastTripState.Loading -> {
                    // Sizes are authored for a 165-wide widget and scaled linearly. At width 330,
                    // a value of 10 becomes 20.
                    LastTripLoadingCompose(
                        scale = { value -> value * widgetSize / 165f },
                        brand = BrandType.Bmw,
                        backgroundColor = state.screenConfig.widgetBackground,
                        widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                        widgetWidth = widgetSize,
                    )
                }

                is LastTripState.Success -> {
                    lastTripBMWCompose(
                        state = state,
                        screenState = requireNotNull(state.screenConfig),
                        widgetWidth = widgetSize,
                    )
                }

                is LastTripState.Error -> {
                    // The error layout takes a non-null deeplink, so a null deeplink becomes an
                    // empty string. The error gradient is supplied alongside the normal
                    // backgrounds.
                    LastTripErrorCompose(
                        scale = { value -> value * widgetSize / 165f },
                        message = state.message,
                        brand = BrandType.Bmw,
                        font = FontResources.bmw_bold,
                        backgroundColor = state.screenConfig.widgetBackground,
                        widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                        errorWidgetGradientBackground = state.getErrorWidgetGradientBackground,
                        deeplink = state.screenConfig.deeplink ?: "",
                        widgetWidth = widgetSize,
                        sendAnalytics = state.screenConfig.sendAnalytics
                    )
                }
            }
        }
    }
}
