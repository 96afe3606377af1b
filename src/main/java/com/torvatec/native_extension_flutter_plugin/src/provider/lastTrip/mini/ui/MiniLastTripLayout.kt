package com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import app.device2.WidgetSizes

/**
 * Glance layout that picks the Error, Loading or Success view from the view model's current
 * MiniLastTripUiState.
 */
class MiniLastTripLayout(
    private val viewModel: MiniLastTripViewModel
) : BaseWidgetLayout() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The widget recomposes on each uiState emission. The flow is collected in the view
            // model's coroutine context.
            val state = viewModel.uiState.collectAsState(viewModel.coroutineContext).value
            // The width is recomputed on every composition from LocalSize, so a resize rescales
            // all children.
            val widgetWidth = WidgetSizes.calculateWidgetWidth(context, id, LocalSize.current)

            // This log runs on every recomposition, naming the state subclass and the width.
            WidgetAppContainer.widgetLogger.logMessage("MiniLastTripLayout provide content of state '${state::class.simpleName}' with widgetWidth $widgetWidth")

            when (state) {
                is MiniLastTripUiState.Error -> {
                    // Design sizes assume a 165-wide widget. At a widgetWidth of 330, a design
                    // value of 12 becomes 24.
                    LastTripErrorCompose(
                        // Scales a design size to the actual widget width
                        scale = { value -> value * widgetWidth / 165f },
                        message = state.message,
                        errorBackground = state.getErrorWidgetGradientBackground,
                        sharedFont = FontResources.mini_global_bold,
                        brandType = BrandType.Mini,
                        widgetBackground = state.screenConfig.widgetBackground,
                        deeplink = state.screenConfig.deeplink ?: "",
                        widgetWidth = widgetWidth,
                        sendAnalytics = state.screenConfig.sendAnalytics,
                    )
                }

                is MiniLastTripUiState.Loading -> {
                    // Loading gets no deeplink or analytics callback, only the background and the
                    // same 165-based scale.
                    LastTripLoadingCompose(
                        scale = { value -> value * widgetWidth / 165f },
                        brandType = BrandType.Mini,
                        widgetWidth = widgetWidth,
                        widgetBackground = state.screenConfig.widgetBackground,
                    )
                }

                is MiniLastTripUiState.Success -> {
                    val nonNullConfig = requireNotNull(state.screenConfig)

                    MiniLastTripSuccessCompose(
                        state = state,
                        screenConfig = nonNullConfig,
                        widthPercentage = widgetWidth,
                    )
                }

                else -> null
            }
        }
    }
}
