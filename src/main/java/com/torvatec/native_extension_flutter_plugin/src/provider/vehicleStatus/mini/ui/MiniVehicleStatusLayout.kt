package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.height
import com.torvatec.native_extension_flutter_plugin.R
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.VehicleStatusLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.common.ui.renderErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusWidgetScreenState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import app.device2.WidgetSizes

/**
 * Renders the Mini vehicle status widget by drawing the view model's current screen state, scaled
 * to the widget width.
 */
class MiniVehicleStatusLayout(
    val viewModel: MiniVehicleStatusViewModel,
): BaseWidgetLayout() {

    /**
     * Glance calls this for each widget instance, and provideContent keeps the composition running
     * while that session is active.
     */
    override suspend fun provideGlance(
        context: Context,
        id: GlanceId
    ) {
        provideContent {
            // The widget recomposes whenever the view model emits a new screen state, and the
            // state is collected on the view model's coroutine context.
            val screenState = viewModel.screenState.collectAsState(viewModel.coroutineContext).value
            // The width is recomputed on each composition from the current Glance size, so every
            // derived size rescales when the widget is resized.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)
            // This logs on every recomposition, once per emitted state or size change.
            WidgetAppContainer.widgetLogger.logMessage(
                "MiniVehicleStatusLayout " +
                "provide content of " +
                "state '${screenState::class.simpleName}' " +
                "with widgetWidth ${widgetWidth}"
            )

            // Any state not matched below, including loaded states without a branch here, draws no
            // content for this composition.
            when (screenState) {
                is MiniVehicleStatusWidgetScreenState.ErrorState -> {
                    val errorState = screenState as MiniVehicleStatusWidgetScreenState.ErrorState
                    val errorMessage = errorState.errorMessage
                    val errorGradient = errorState.errorWidgetGradientBackground
                    val vehicleImage = screenState.screenConfig.vehicleImage
                    val modifier = GlanceModifier
                        .height((36 * widgetWidth / 165.0f).dp)
                    val widgetBackgroundRessource = screenState.screenConfig.widgetBackground
                    val deeplink = screenState.screenConfig.deeplink
                    val sendAnalytics = screenState.screenConfig.sendAnalytics
                    // Scales a size designed for a 165 wide widget to the actual widget width
                    val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                    renderErrorCompose(
                        msg = errorMessage,
                        toDp = toDp,
                        errorGradient = errorGradient,
                        vehicleImageBitmap = vehicleImage,
                        widgetBackgroundRessource = widgetBackgroundRessource,
                        modifier = modifier,
                        brand = BrandType.Mini,
                        deeplink = deeplink,
                        toPixelValue = widgetWidth,
                        regularFontWeight = R.font.mini_global_bold,
                        sendAnalytics = sendAnalytics
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadingState -> {
                    val vehicleImage = screenState.screenConfig.vehicleImage
                    val modifier = GlanceModifier
                        .height((36 * widgetWidth / 165.0f).dp)
                    val widgetBackgroundRessource = screenState.screenConfig.widgetBackground
                    val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                    VehicleStatusLoadingCompose(
                        toDp,
                        vehicleImage,
                        modifier,
                        widgetBackgroundRessource,
                        brand = BrandType.Mini,
                        toPixelValue = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState
                    renderCommonUI(
                        config = requireNotNull(screenState.screenConfig),
                        renderUI = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            renderIssuesCharging(loadedState, toDp)
                        },
                        toPixelValue = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState
                    renderCommonUI(
                        config = requireNotNull(screenState.screenConfig),
                        renderUI = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            renderAllGoodNotCharging(loadedState, toDp)
                        },
                        toPixelValue = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState
                    renderCommonUI(
                        config = requireNotNull(screenState.screenConfig),
                        renderUI = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            renderIssuesNotCharging(loadedState, toDp)
                        },
                        toPixelValue = widgetWidth,
                    )
                }

                else ->{}
            }
        }
    }
}
