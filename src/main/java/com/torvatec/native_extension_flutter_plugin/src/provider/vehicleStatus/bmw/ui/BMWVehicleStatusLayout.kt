/*
 * Renders the BMW vehicle-status home-screen widget with Glance by turning each state from
 * BMWVehicleStatusViewModel into one composable. The layout collects the view model's combined
 * screen state, reads the widget's minimum width, logs both, then branches on the state type.
 * Error and loading states go to shared vehicle-status composables, while the three charging
 * states go through BMWVehicleStatusCommonUI with a body specific to each state. Every branch
 * scales its sizes by the same factor of width over 165.
 */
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

/**
 * Keeps no state of its own; everything drawn is read from the injected view model.
 */
class BMWVehicleStatusLayout(
    private val viewModel: BMWVehicleStatusViewModel
) : BaseWidgetLayout() {
    override suspend fun provideGlance(
        context: Context,
        id: GlanceId
    ) {
        // The lambda is recomposed when the collected state or LocalSize changes, so the width and
        // the state are read again together on each pass.
        provideContent {
            // Because only a coroutine context is passed, combinedScreenState is a StateFlow whose
            // current value is the first state drawn, and later values recompose the widget.
            val state = viewModel.combinedScreenState.collectAsState(viewModel.coroutineContext)
            // Every responsiveSize lambda below divides by 165 and multiplies by this width; for
            // example, a width of 330 turns responsiveSize(10) into 20 and the centred image
            // height 39 * 330 / 165 into 78 dp.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)

            WidgetAppContainer.widgetLogger.logMessage(
                "BMWVehicleStatusLayout provide content of state '${state.value::class.simpleName}' with widgetWidth $widgetWidth"
            )

            // Dimensions are laid out for a 165-wide widget and scaled to the actual width
            when (val screenState = state.value) {
                is VehicleStatusUiState.Error -> {
                    // with exposes the Error state's message, getErrorWidgetGradientBackground and
                    // screenConfig; a null sendAnalytics is replaced by an empty lambda, so the
                    // error composable always receives something callable.
                    with(screenState) {
                        renderErrorCompose(
                            errorText = message,
                            responsiveSize = { baseValue -> baseValue * widgetWidth / 165f },
                            errorWidgetGradientBackground = getErrorWidgetGradientBackground,
                            vehicleImageBitmap = screenConfig.vehicleImage,
                            widgetBackground = screenConfig.widgetBackground,
                            widgetGradientBackground = screenConfig.widgetGradientBackground,
                            centeredImageModifier = GlanceModifier.height((39 * widgetWidth / 165f).dp),
                            brand = BrandType.Bmw,
                            errorDeepLink = screenConfig.deeplink,
                            widgetSize = widgetWidth,
                            font = FontResources.bmw_bold,
                            sendAnalytics = screenConfig.sendAnalytics ?: {}
                        )
                    }
                }

                is VehicleStatusUiState.Loading -> {
                    // Reads screenConfig without the null check the charging branches use, and
                    // passes no font or deep link.
                    VehicleStatusLoadingCompose(
                        responsiveSize = { baseValue -> baseValue * widgetWidth / 165f },
                        vehicleImageBitmap = screenState.screenConfig.vehicleImage,
                        centeredImageModifier = GlanceModifier.height((39 * widgetWidth / 165f).dp),
                        widgetBackground = screenState.screenConfig.widgetBackground,
                        widgetGradientBackground = screenState.screenConfig.widgetGradientBackground,
                        brand = BrandType.Bmw,
                        widgetSize = widgetWidth
                    )
                }

                is VehicleStatusUiState.ChargingStatusState.IssuesChargingState -> {
                    // run makes the state the receiver, so uiState = this hands the whole charging
                    // state to the body; requireNotNull throws IllegalArgumentException when
                    // screenConfig is null, so no widget is drawn without its configuration.
                    screenState.run {
                        BMWVehicleStatusCommonUI(
                            widgetState = requireNotNull(screenConfig),
                            vehicleStatusContent = {
                                BMWVehicleStatusIssuesCharging(
                                    uiState = this,
                                    responsiveSize = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetSize = widgetWidth
                        )
                    }
                }

                is VehicleStatusUiState.ChargingStatusState.IssuesNotChargingState -> {
                    // Same shape as the issues-while-charging branch; only the body composable
                    // differs.
                    screenState.run {
                        BMWVehicleStatusCommonUI(
                            widgetState = requireNotNull(screenConfig),
                            vehicleStatusContent = {
                                BMWVehicleStatusIssuesNotCharging(
                                    uiState = this,
                                    responsiveSize = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetSize = widgetWidth
                        )
                    }
                }

                is VehicleStatusUiState.ChargingStatusState.AllGoodNotChargingState -> {
                    // Last handled state: any other state reaches the empty else branch and emits
                    // no content for that pass.
                    screenState.run {
                        BMWVehicleStatusCommonUI(
                            widgetState = requireNotNull(screenConfig),
                            vehicleStatusContent = {
                                BMWVehicleStatusAllGoodNotCharging(
                                    uiState = this,
                                    responsiveSize = { baseValue -> baseValue * widgetWidth / 165f }
                                )
                            },
                            widgetSize = widgetWidth
                        )
                    }
                }

                else -> {}
            }
        }
    }

}
