/*
 * Renders the mini last-trip home-screen widget with Glance from the view model's state.
 * MiniLastTripLayout collects the combined state, measures the widget and picks the error, loading
 * or success composable. Error and loading use shared last-trip components. Success goes to
 * LastTripMiniCompose, which stacks the background under a tappable body that opens the configured
 * deeplink. All sizes scale from the measured width divided by 165.
 */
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
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripBody
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable

class MiniLastTripLayout(
    private val viewModel: MiniLastTripViewModel
) : BaseWidgetLayout() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collecting as Compose state makes each new emission recompose this lambda and re-run
            // the when below. Collection runs in the view model's coroutine context.
            val state = viewModel.combinedScreenState.collectAsState(viewModel.coroutineContext).value
            // This one value sets both the layout size and every responsive scale. For example, a
            // width of 330 doubles each design size.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)

            // Logs the active state's class name and the width on every recomposition, which shows
            // which branch rendered.
            WidgetAppContainer.widgetLogger.logMessage("MiniLastTripLayout provide content of state '${state::class.simpleName}' with widgetWidth $widgetWidth")

            when (state) {
                is MiniLastTripUiState.Error -> {
                    // A null deeplink becomes an empty string. The background comes from the
                    // shared config, and the gradient comes from the error state itself.
                    LastTripErrorCompose(
                        // Scales a design size to the actual widget width
                        responsiveSize = { value -> value * widgetWidth / 165f },
                        errorText = state.message,
                        errorWidgetGradientBackground = state.getErrorWidgetGradientBackground,
                        font = FontResources.mini_global_bold,
                        brand = BrandType.Mini,
                        widgetBackground = state.screenConfig.widgetBackground,
                        errorDeepLink = state.screenConfig.deeplink ?: "",
                        widgetSize = widgetWidth,
                        sendAnalytics = state.screenConfig.sendAnalytics,
                    )
                }

                is MiniLastTripUiState.Loading -> {
                    // Loading needs only the size and the config background, and it shows no text
                    // or deeplink.
                    LastTripLoadingCompose(
                        responsiveSize = { value -> value * widgetWidth / 165f },
                        brand = BrandType.Mini,
                        widgetSize = widgetWidth,
                        widgetBackground = state.screenConfig.widgetBackground,
                    )
                }

                is MiniLastTripUiState.Success -> {
                    val nonNullConfig = requireNotNull(state.screenConfig)

                    LastTripMiniCompose(
                        uiState = state,
                        widgetState = nonNullConfig,
                        widgetSize = widgetWidth,
                    )
                }

                else -> null
            }
        }
    }
}

/**
 * Draws the success state as a square of widgetSize dp, with the background underneath and the
 * trip figures on top, all of it tappable.
 */
@Composable
internal fun LastTripMiniCompose(
    uiState: MiniLastTripUiState.Success,
    widgetState: MiniLastTripWidgetConfigState,
    widgetSize: Float,
) {

    // ACTION_VIEW is used on the deeplink URI, and a null deeplink is parsed as an empty URI.
    // NEW_TASK is needed to start an activity from the widget's non-activity context, and
    // setPackage limits resolution to the host app's own package.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink ?: ""))
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .setPackage(WidgetAppContainer.provideContext.invoke().packageName)

    // Width and height both use widgetSize, so the widget is laid out as a square.
    Box(GlanceModifier.size(widgetSize.dp)) {
        // Drawn first so that Box stacks the body over it.
        BackgroundImageComposable(widgetState.widgetBackground)

        // fillMaxSize makes the whole square the tap target for the intent.
        Box(GlanceModifier.fillMaxSize().clickable(onClick = actionStartActivity(intent))) {
            // Each value passes through as nullable text. With a widgetSize of 82.5, a design size
            // of 20 becomes 20 * 82.5 / 165 = 10.
            LastTripBody(
                // Scales a size laid out for a widget size of 165 to the actual widget size
                responsiveSize = { number: Int -> number * widgetSize / 165f },
                modelName = uiState.modelName,
                lastTripDistance = uiState.lastTripDistance,
                duration = uiState.duration,
                distanceUnit = uiState.distanceUnit,
                durationUnit = uiState.durationUnit,
                fuelSpent = uiState.fuelSpent,
                fuelUnit = uiState.fuelUnit,
                electricSpent = uiState.electricSpent,
                electricUnit = uiState.electricUnit,
                lastTripLastRefreshDate = uiState.lastTripLastRefreshDate,
                font = FontResources.mini_global_bold,
            )
        }
    }
}
