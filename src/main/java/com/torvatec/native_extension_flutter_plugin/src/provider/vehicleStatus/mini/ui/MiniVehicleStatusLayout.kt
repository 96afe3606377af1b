/*
 * Renders the Mini vehicle-status home-screen widget with Glance, drawing whichever screen state
 * the view model currently emits. provideGlance opens a composition that collects the view model's
 * screenState flow, measures the widget and logs each pass. It then sends the state to the shared
 * error or loading composables, or to MiniVehicleStatusCommonUI wrapped around one of three
 * loaded-state bodies. Every branch scales its sizes from a 165-wide design to the measured width,
 * and every branch passes BrandType.Mini.
 */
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
 * Holds no state of its own, so each composition reflects only what the injected view model emits.
 */
class MiniVehicleStatusLayout(
    val viewModel: MiniVehicleStatusViewModel,
): BaseWidgetLayout() {

    /**
     * Suspends while provideContent keeps the composition running, and redraws the widget whenever
     * the collected state changes.
     */
    override suspend fun provideGlance(
        context: Context,
        id: GlanceId
    ) {
        provideContent {
            // Collecting in the view model's coroutine context means each new emission triggers
            // recomposition and a fresh pass through the when below.
            val screenState = viewModel.screenState.collectAsState(viewModel.coroutineContext).value
            // The result feeds every size calculation below, so a change in the reported size
            // rescales the whole layout on recomposition.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)
            // Runs on every recomposition, so the log shows each state class and width the widget
            // was drawn with.
            WidgetAppContainer.widgetLogger.logMessage(
                "MiniVehicleStatusLayout " +
                "provide content of " +
                "state '${screenState::class.simpleName}' " +
                "with widgetWidth ${widgetWidth}"
            )

            // Any state other than the five listed falls to the empty else branch, which draws
            // nothing for that pass.
            when (screenState) {
                is MiniVehicleStatusWidgetScreenState.Error -> {
                    val errorState = screenState as MiniVehicleStatusWidgetScreenState.Error
                    val errorMessage = errorState.message
                    val errorGradient = errorState.getErrorWidgetGradientBackground
                    val vehicleImage = screenState.screenConfig.vehicleImage
                    // The centred vehicle image height scales with width: 36 at a width of 165, so
                    // a width of 330 gives 36 * 330 / 165 = 72 dp.
                    val modifier = GlanceModifier
                        .height((36 * widgetWidth / 165.0f).dp)
                    val widgetBackgroundRessource = screenState.screenConfig.widgetBackground
                    val deeplink = screenState.screenConfig.deeplink
                    // sendAnalytics may be null here, so the call below substitutes an empty
                    // lambda and the error view can always invoke it.
                    val sendAnalytics = screenState.screenConfig.sendAnalytics
                    // Scales a size designed for a 165 wide widget to the actual widget width
                    val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                    // The Mini bold font and brand are fixed here, while text, gradient, image,
                    // background and deeplink all come from the error state and its screenConfig.
                    renderErrorCompose(
                        errorText = errorMessage,
                        responsiveSize = toDp,
                        errorWidgetGradientBackground = errorGradient,
                        vehicleImageBitmap = vehicleImage,
                        widgetBackground = widgetBackgroundRessource,
                        centeredImageModifier = modifier,
                        brand = BrandType.Mini,
                        errorDeepLink = deeplink,
                        widgetSize = widgetWidth,
                        font = R.font.mini_global_bold,
                        sendAnalytics = sendAnalytics ?: {}
                    )
                }

                is MiniVehicleStatusWidgetScreenState.Loading -> {
                    // Loading reuses the same image height rule and background as the error
                    // branch, so the image keeps its size across the switch from loading to error.
                    val vehicleImage = screenState.screenConfig.vehicleImage
                    val modifier = GlanceModifier
                        .height((36 * widgetWidth / 165.0f).dp)
                    val widgetBackgroundRessource = screenState.screenConfig.widgetBackground
                    // remember keyed on widgetWidth keeps one scaling lambda across recompositions
                    // and builds a new one only when the width changes; for example, 20 at width
                    // 220 becomes 20 * 220 / 165 ≈ 26.7.
                    val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                    VehicleStatusLoadingCompose(
                        toDp,
                        vehicleImage,
                        modifier,
                        widgetBackgroundRessource,
                        brand = BrandType.Mini,
                        widgetSize = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.IssuesChargingState
                    // requireNotNull throws IllegalArgumentException during composition if this
                    // loaded state has no screenConfig, rather than drawing the common frame
                    // without it.
                    MiniVehicleStatusCommonUI(
                        widgetState = requireNotNull(screenState.screenConfig),
                        vehicleStatusContent = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            MiniVehicleStatusIssuesCharging(loadedState, toDp)
                        },
                        widgetSize = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.AllGoodNotChargingState
                    // Shares the common frame with the other loaded states and differs only in the
                    // body composable placed inside vehicleStatusContent.
                    MiniVehicleStatusCommonUI(
                        widgetState = requireNotNull(screenState.screenConfig),
                        vehicleStatusContent = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            MiniVehicleStatusAllGoodNotCharging(loadedState, toDp)
                        },
                        widgetSize = widgetWidth,
                    )
                }

                is MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState -> {
                    val loadedState = screenState as MiniVehicleStatusWidgetScreenState.LoadedState.IssuesNotChargingState
                    // The scaling lambda is remembered inside the content slot, so it belongs to
                    // that slot's composition and is rebuilt there when the width changes.
                    MiniVehicleStatusCommonUI(
                        widgetState = requireNotNull(screenState.screenConfig),
                        vehicleStatusContent = {
                            val toDp = remember(widgetWidth) { { input: Int -> input * widgetWidth / 165.0f } }
                            MiniVehicleStatusIssuesNotCharging(loadedState, toDp)
                        },
                        widgetSize = widgetWidth,
                    )
                }

                else ->{}
            }
        }
    }
}
