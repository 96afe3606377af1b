package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.height
import app.device2.WidgetSizes
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class BMWVehicleStatusLayout(
    private val viewModel: BMWVehicleStatusViewModel
) : BaseWidgetLayout() {
    override suspend fun provideGlance(
        context: Context,
        id: GlanceId
    ) {
        // States not matched in the when below render nothing.
        provideContent {
            // Collecting as state makes each new screenState emission recompose the content below.
            val state = viewModel.screenState.collectAsState(viewModel.coroutineContext)
            // Width is recomputed on every composition from LocalSize, so scaled dimensions follow
            // a resized widget.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)

            // Logged on every composition with the state's class name, so recompositions can be
            // traced.
            WidgetAppContainer.widgetLogger.logMessage(
                "BMWVehicleStatusLayout provide content of state '${state.value::class.simpleName}' with widgetWidth $widgetWidth"
            )

            // Dimensions are laid out for a 165-wide widget and scaled to the actual width
            when (val screenState = state.value) {
                is VehicleStatusUiState.ErrorState -> {
                    // with() lets message, gradientBackground and screenConfig resolve against the
                    // error state.
                    with(screenState) {
                        // Scaling example: widgetWidth 330 gives scaleHeight(10) = 20 and a
                        // modifier height of 39 * 330 / 165 = 78 dp.
                        renderErrorCompose(
                            message = message,
                            scaleHeight = { baseValue -> baseValue * widgetWidth / 165f },
                            state = gradientBackground,
                            vehicleImage = screenConfig.vehicleImage,
                            widgetBackground = screenConfig.widgetBackground,
                            widgetGradientBackground = screenConfig.widgetGradientBackground,
                            modifier = GlanceModifier.height((39 * widgetWidth / 165f).dp),
                            brandType = BrandType.Bmw,
                            deeplink = screenConfig.deeplink,
                            widgetWidth = widgetWidth,
                            loadingBmwFont = FontResources.bmw_bold,
                            sendAnalytics = screenConfig.sendAnalytics
                        )
                    }
                }

                is VehicleStatusUiState.LoadingState -> {
                    // Loading shares the 39-unit height with the error layout but takes no
                    // deeplink or analytics callback.
                    VehicleStatusLoadingCompose(
                        scaleHeight = { baseValue -> baseValue * widgetWidth / 165f },
                        vehicleImage = screenState.screenConfig.vehicleImage,
                        modifier = GlanceModifier.height((39 * widgetWidth / 165f).dp),
                        widgetBackground = screenState.screenConfig.widgetBackground,
                        widgetGradientBackground = screenState.screenConfig.widgetGradientBackground,
                        brandType = BrandType.Bmw,
                        widgetWidth = widgetWidth
                    )
                }

                is VehicleStatusUiState.ChargingStatusState.IssuesChargingState -> {
                    // Inside run, this is the charging state, which the content lambda passes on
                    // as state.
                    screenState.run {
                        // requireNotNull throws IllegalArgumentException when this state carries
                        // no screenConfig, so the composition fails instead of drawing a partial
                        // widget.
                        renderCommonUI(
                            screenConfig = requireNotNull(screenConfig),
                            content = {
                                renderIssuesCharging(
                                    state = this,
                                    w = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetWidth = widgetWidth
                        )
                    }
                }

                is VehicleStatusUiState.ChargingStatusState.IssuesNotChargingState -> {
                    // Same frame as the other charging states; only the inner renderer differs.
                    screenState.run {
                        renderCommonUI(
                            screenConfig = requireNotNull(screenConfig),
                            content = {
                                renderIssuesNotCharging(
                                    state = this,
                                    w = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetWidth = widgetWidth
                        )
                    }
                }

                is VehicleStatusUiState.ChargingStatusState.AllGoodNotChargingState -> {
                    // Same frame as the other charging states; only the inner renderer differs.
                    screenState.run {
                        renderCommonUI(
                            screenConfig = requireNotNull(screenConfig),
                            content = {
                                renderAllGoodNotCharging(
                                    state = this,
                                    w = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetWidth = widgetWidth
                        )
                    }
                }

                else -> {}
            }
        }
    }

}
