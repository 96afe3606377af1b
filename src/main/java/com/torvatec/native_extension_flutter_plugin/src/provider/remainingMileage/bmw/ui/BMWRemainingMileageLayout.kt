/*
 * Renders the BMW remaining-mileage home-screen widget with Glance by collecting the injected view
 * model's combined state flow inside provideContent. On each emission it reads the current widget
 * size, derives a width, logs the state class, and picks the error, loading or success composable.
 * All three branches get that width and scale their dimensions against a 165-wide reference, so a
 * widget width of 330 doubles every pixel value. The view model's own coroutine context drives the
 * collection.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import app.device2.WidgetSizes
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * Holds only the view model; all UI state comes from its flow, so a new emission recomposes the
 * whole widget body.
 */
class BMWRemainingMileageLayout(private val viewModel: BMWRemainingMileageViewModel) : BaseWidgetLayout(){

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The view model's coroutineContext is passed as the collection context, and reading
            // .value makes the content recompose on each new emission.
            val uiState = viewModel.combinedScreenState.collectAsState(
                viewModel.coroutineContext
            ).value
            val size = LocalSize.current
            // The width comes from the context, the Glance id and the current LocalSize, so it is
            // recomputed on every recomposition, including after the user resizes the widget.
            val widgetWidth =
                WidgetSizes.getWidgetMinSize(context, id, size)
            // Runs on every recomposition, so the log shows each state change together with the
            // width used for it.
            WidgetAppContainer.widgetLogger.logMessage(
                "BMWRemainingMileageLayout provide content of state '${
                    uiState::class.simpleName
                }' with widgetWidth $widgetWidth"
            )
            // Any state that is not Error, Loading or Success falls into the empty else branch and
            // draws nothing.
            when (uiState) {
                is BMWRemainingMileageUiState.Error -> {
                    // A null sendAnalytics in the config state is replaced with a no-op lambda, so
                    // the error view always gets a callable value.
                    RemainingMileageErrorCompose(
                        errorText = (uiState as BMWRemainingMileageUiState.Error).message,
                        // Scales a pixel value from a 165-wide reference layout to the widget width
                        responsiveSize = { pixels ->
                            pixels * widgetWidth / 165f
                        },
                        errorWidgetGradientBackground = (uiState as BMWRemainingMileageUiState.Error).getErrorWidgetGradientBackground,
                        font = FontResources.bmw_bold,
                        brand = BrandType.Bmw,
                        widgetBackground = (uiState as BMWRemainingMileageUiState.Error).configState.widgetBackground,
                        widgetGradientBackground = (uiState as BMWRemainingMileageUiState.Error).configState.widgetGradientBackground,
                        sendAnalytics = (uiState as BMWRemainingMileageUiState.Error).configState.sendAnalytics ?: {},
                        errorDeepLink = (uiState as BMWRemainingMileageUiState.Error).configState.deeplink,
                        widgetSize = widgetWidth,
                    )
                }

                is BMWRemainingMileageUiState.Loading -> {
                    // Loading needs only background, gradient and sizing, with no text, font or
                    // deep link.
                    RemainingMileageLoadingCompose(
                        responsiveSize = { pixels ->
                            pixels * widgetWidth / 165f
                        },
                        brand = BrandType.Bmw,
                        widgetBackground = (uiState as BMWRemainingMileageUiState.Loading).configState.widgetBackground,
                        widgetGradientBackground = (uiState as BMWRemainingMileageUiState.Loading).configState.widgetGradientBackground,
                        widgetSize = widgetWidth,
                    )
                }

                is BMWRemainingMileageUiState.Success -> {
                    val state = (uiState as BMWRemainingMileageUiState.Success)
                    val configurationState = state.configState
                    // requireNotNull throws IllegalArgumentException when the Success state
                    // carries no config state, which aborts this composition.
                    RemainingMileageBMWCompose(
                        uiState = (uiState as BMWRemainingMileageUiState.Success),
                        widgetState = requireNotNull(configurationState),
                        widgetSize = widgetWidth,
                    )
                }

                else -> {}
            }
        }
    }
}
