/*
 * Renders a BMW widget with Glance, choosing a layout from the view model's current screen state
 * each time the content is composed. The state flow is collected as Compose state, so each new
 * emission recomposes the content. The widget size is computed from the fixed design size and the
 * current Glance size, logged, and used to build one scaling function that every branch receives.
 * Loading and error states have their own composables, while success states go to renderWidget.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.ScreenState
import app.device2.WidgetSizes

class BMWBridaZaLayout(private val viewModel: BMWBridaZaViewModel) : BaseWidgetLayout() {
    /**
     * Reference size of the design layout, passed with the actual Glance size to
     * WidgetSizes.calculateWidgetSize, height before width.
     */
    private val designWidth = 345f
    private val designHeight = 329f

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The flow is collected in the view model's coroutine context, and the current value
            // is read on each recomposition.
            val model = viewModel.screenStateFlow.collectAsState(viewModel.coroutineContext).value
            val widgetDimens = WidgetSizes.calculateWidgetSize(context, designHeight, designWidth, LocalSize.current)

            WidgetAppContainer.widgetLogger.logMessage(
                "BMWBridaZaLayout provide content of state '${model::class.simpleName}'" + " with widgetWidth ${widgetDimens.width} widgetHeight ${widgetDimens.height}"
            )

            // Scales a design-size value to the actual widget width
            val responsiveSize = { size: Int -> size * widgetDimens.width / designHeight }

            // Every branch passes height before width, matching the parameter order of the
            // composables.
            when (model) {
                is ScreenState.Loading -> {
                    BMWBridaZaLoadingCompose(
                        responsiveSize,
                        model.screenConfig.vehicleImage,
                        model.screenConfig.widgetBackground,
                        model.screenConfig.widgetGradientBackground,
                        widgetDimens.height,
                        widgetDimens.width,
                        model.screenConfig.deepLink,
                    )
                }

                is ScreenState.Error -> {
                    BMWBridaZaErrorCompose(
                        responsiveSize,
                        model.message,
                        model.errorWidgetGradientBackground,
                        model.screenConfig.vehicleImage,
                        model.screenConfig.widgetBackground,
                        model.screenConfig.widgetGradientBackground,
                        widgetDimens.height,
                        widgetDimens.width,
                        model.screenConfig.deepLink,
                    )
                }

                is ScreenState.SuccessUIState -> {
                    renderWidget(
                        responsiveSize, widgetDimens.width, widgetDimens.height, model
                    )
                }
            }
        }
    }
}
