/*
 * Renders the BMW last-trip home-screen widget with Glance. The layout collects the view model's
 * combined state and measures the widget's minimum size. It then passes both to a loading, success
 * or error composable. All three branches scale dimensions by widgetSize / 165, so values pass
 * through unchanged at size 165 and double at 330. The success branch stacks the background image,
 * the gradient mask and a clickable body. Tapping the body opens the configured deeplink, resolved
 * only within the host app's package.
 */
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
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.common.ui.LastTripBody
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

/**
 * Provides UI for bmw last trip widgets.
 * This implementation shows the essential last trip data.
 */
class BMWLastTripLayout(private val viewModel: BMWLastTripViewModel) : BaseWidgetLayout() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Recomposes the widget whenever the combined state emits. Collection runs in the view
            // model's coroutine context.
            val screenState by viewModel.combinedScreenState.collectAsState(viewModel.coroutineContext)
            // A Float used both to scale inner dimensions and to size the outer box in dp.
            val widgetSize = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)

            WidgetAppContainer.widgetLogger.logMessage("BMWLastTripLayout provide content of state '${screenState::class.simpleName}' with widgetWidth $widgetSize")
            // Copying the delegated property into a local val lets the branches smart-cast it,
            // because a `by` property cannot be smart-cast.
            when (val state = screenState) {
                is LastTripState.Loading -> {
                    LastTripLoadingCompose(
                        responsiveSize = { value -> value * widgetSize / 165f },
                        brand = BrandType.Bmw,
                        widgetBackground = state.screenConfig.widgetBackground,
                        widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                        widgetSize = widgetSize,
                    )
                }

                is LastTripState.Success -> {
                    LastTripBMWCompose(
                        uiState = state,
                        widgetState = requireNotNull(state.screenConfig),
                        widgetSize = widgetSize,
                    )
                }

                is LastTripState.Error -> {
                    LastTripErrorCompose(
                        responsiveSize = { value -> value * widgetSize / 165f },
                        errorText = state.message,
                        brand = BrandType.Bmw,
                        font = FontResources.bmw_bold,
                        widgetBackground = state.screenConfig.widgetBackground,
                        widgetGradientBackground = state.screenConfig.widgetGradientBackground,
                        errorWidgetGradientBackground = state.getErrorWidgetGradientBackground,
                        errorDeepLink = state.screenConfig.deeplink ?: "",
                        widgetSize = widgetSize,
                        sendAnalytics = state.screenConfig.sendAnalytics
                    )
                }
            }
        }
    }
}

@Composable
fun LastTripBMWCompose(uiState: LastTripState.Success, widgetState: BMWLastTripWidgetConfigState, widgetSize: Float) {
    // A null deeplink becomes an empty string, which Uri.parse turns into an empty Uri instead of
    // throwing.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink ?: "")).apply {
        // NEW_TASK is needed because the activity is started from a widget, not from an activity
        // context. CLEAR_TOP removes any activities stacked above an existing instance of the
        // target.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Restricts intent resolution to the host app's package, so no other app can handle the
        // deeplink.
        setPackage(WidgetAppContainer.provideContext().packageName)
    }

    // Children are drawn in order, so the background sits at the bottom, the gradient mask above
    // it, and the clickable content on top.
    Box(
        modifier = GlanceModifier.size(widgetSize.dp),
    ) {
        BackgroundImageComposable(backgroundImage = widgetState.widgetBackground)
        CommonBMWGradientMaskLayer(widgetState.widgetGradientBackground)
        // Fills the whole box, so a tap anywhere on the widget launches the deeplink intent.
        Box(
            modifier = GlanceModifier.fillMaxSize().clickable(actionStartActivity(intent)),
        ) {
            // Nullable trip values are passed through unchanged; any null handling happens inside
            // LastTripBody.
            LastTripBody(
                responsiveSize = { size: Int -> size * widgetSize / 165f }, // Adapt the widget everywhere to the size of the widget instance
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
                font = FontResources.bmw_bold,
            )
        }
    }
}
