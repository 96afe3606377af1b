/*
 * Renders the BMW remote-control app widget with Glance by collecting the view model's screen
 * state and choosing one composable for each state. On every composition it works out the real
 * widget size from the design size and LocalSize, and it logs the state name and that size.
 * Loading and error states go to the shared control-widget composables with BMW branding and
 * fonts. Success goes to ControlWidgetBMWCompose.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import app.device2.WidgetSizes
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.BMWRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.RemoteControlUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.ControlWidgetErrorState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.common.ui.ControlWidgetLoadingState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * The view model is only read here, and its screenState drives every redraw of the widget content.
 */
internal class BMWRemoteControlLayout(
    private val viewModel: BMWRemoteControlWidgetViewModel,
) : BaseWidgetLayout() {
    /**
     * Design size of the widget; responsiveSize divides by widgetHeight, and WidgetSizes.calculateWidgetSize
     * receives both values.
     */
    private val widgetWidth = 155f
    private val widgetHeight = 329f

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collecting inside provideContent means each emitted state recomposes the widget
            // content. The flow is collected in the view model's coroutine context.
            val state = viewModel.screenState.collectAsState(viewModel.coroutineContext).value
            // This is recomputed on each composition, so the layout follows size changes reported
            // through LocalSize.
            val widgetSize = WidgetSizes.calculateWidgetSize(context, widgetHeight, widgetWidth, LocalSize.current)
            WidgetAppContainer.widgetLogger.logMessage("BMWRemoteControlLayout provide content of state '${state::class.simpleName}' " +
                "with widgetWidth ${widgetSize.width} widgetHeight ${widgetSize.height}")

            // Scales a design size to the actual widget width
            fun responsiveSize(size: Int) = (size * widgetSize.width) / widgetHeight

            // The when is exhaustive over the sealed state, so any new subclass needs a branch
            // here. responsiveSize multiplies by the actual width and divides by the 329 design
            // height. For example, with a width of 155, responsiveSize(100) gives about 47.1. The
            // Error branch uses its own vehicle image and error gradient.
            when (state) {
                is RemoteControlUiState.Loading -> ControlWidgetLoadingState(
                    responsiveSize = ::responsiveSize,
                    vehicleImageBitmap = state.screenConfig.vehicleImage,
                    widgetBackground = state.screenConfig.widgetBackground,
                    widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                    brand = BrandType.Bmw,
                    widgetWidth = widgetSize.width,
                    widgetHeight = widgetSize.height,
                )

                is RemoteControlUiState.Error -> ControlWidgetErrorState(
                    responsiveSize = ::responsiveSize,
                    errorText = state.message,
                    errorWidgetGradientBackground = state.getErrorWidgetGradientBackground,
                    vehicleImageBitmap = state.defaultVehicle,
                    font = FontResources.bmw_bold,
                    brand = BrandType.Bmw,
                    widgetBackground = state.screenConfig.widgetBackground,
                    widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                    widgetWidth = widgetSize.width,
                    widgetHeight = widgetSize.height,
                )

                is RemoteControlUiState.Success -> ControlWidgetBMWCompose(
                    widgetState = requireNotNull(state.screenConfig),
                    uiState = state,
                    widgetHeight = widgetSize.height,
                    widgetWidth = widgetSize.width,
                )
            }
        }
    }
}
