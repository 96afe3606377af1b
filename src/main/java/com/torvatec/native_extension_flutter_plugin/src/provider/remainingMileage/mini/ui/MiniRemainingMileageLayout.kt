/*
 * Renders the Mini remaining-mileage home-screen widget with Glance. It observes the view model's
 * combined screen state and draws one composable for each state. Each time the state emits, the
 * content recomposes, the widget width is read again from the current size, and that width sets
 * both the size passed down and a scaling lambda. Error and Loading use shared remaining-mileage
 * composables with Mini branding, while Success goes to RemainingMileageBMWCompose together with
 * its config state.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.ui

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.provideContent
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.common.ui.RemainingMileageErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageWidgetState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import app.device2.WidgetSizes

class MiniRemainingMileageLayout(
    private val viewModel: MiniRemainingMileageViewModel,
) : BaseWidgetLayout() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collecting in the view model's own coroutine context recomposes this content on
            // every emission of combinedScreenState.
            val screenState by viewModel.combinedScreenState.collectAsState(viewModel.coroutineContext)
            // The width is read inside the content block, so a resize that recomposes the widget
            // picks up the new size.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)
            // Logs the state's class name and width on every composition, which traces which
            // branch was drawn.
            WidgetAppContainer.widgetLogger.logMessage(
                "MiniRemainingMileageLayout provide content of state '${screenState::class.simpleName}' with widgetWidth $widgetWidth",
            )
            // The state is copied to a local val because Kotlin cannot smart-cast a delegated
            // property like screenState.
            when (val widgetScreenState = screenState) {
                is MiniRemainingMileageWidgetState.Error -> {
                    // Sizes scale linearly with width: at width 165 they stay the same, and at 330
                    // a size of 10 becomes 20. A missing sendAnalytics becomes a no-op lambda, so
                    // the error view always receives a callable.
                    RemainingMileageErrorCompose(
                        errorText = widgetScreenState.message,
                        responsiveSize = { it * widgetWidth / 165f },
                        errorWidgetGradientBackground = widgetScreenState.getErrorWidgetGradientBackground,
                        font = FontResources.mini_global_bold,
                        brand = BrandType.Mini,
                        widgetBackground = widgetScreenState.configState.widgetBackground,
                        errorDeepLink = widgetScreenState.configState.deeplink,
                        widgetSize = widgetWidth,
                        sendAnalytics = widgetScreenState.configState.sendAnalytics ?: {},
                    )
                }

                is MiniRemainingMileageWidgetState.Loading -> {
                    // Uses the same width-based scaling as the error branch, so the placeholder
                    // matches the size of the final layout.
                    RemainingMileageLoadingCompose(
                        responsiveSize = { it * widgetWidth / 165f },
                        brand = BrandType.Mini,
                        widgetBackground = widgetScreenState.configState.widgetBackground,
                        widgetSize = widgetWidth,
                    )
                }

                is MiniRemainingMileageWidgetState.Success -> {
                    RemainingMileageBMWCompose(
                        uiState = widgetScreenState,
                        widgetConfigState = widgetScreenState.configState,
                        widgetSize = widgetWidth,
                    )
                }
            }
        }
    }
}
