/*
 * Renders the Mini trip statistics home-screen widget with Glance. provideGlance starts content
 * that watches the view model's screen state, measures the widget, logs the state and then picks
 * an error, loading or success composable. The success path builds a deep-link intent from the
 * config state and draws the configured background under a clickable statistics body. All three
 * paths scale their sizes against a reference width of 165 using the measured widget width.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.size

import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsBody
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsWidgetUiState
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable

import app.device2.WidgetSizes

/**
 * Widget layout whose single source of data is the injected view model; it holds no state of its
 * own between compositions.
 */
internal class MiniTripStatisticsLayout(
    private val viewModel: MiniTripStatisticsViewModel,
) : BaseWidgetLayout() {

    /**
     * Success-state content: a square box of widgetSize dp with the background image drawn first
     * and the clickable statistics body layered above it.
     */
    @Composable
    fun StatisticsTripMiniCompose(
        uiState: MiniTripStatisticsWidgetUiState.Success,
        widgetState: MiniTripStatisticsWidgetConfigState,
        widgetSize: Float,
    ) {
        // A missing deeplink is replaced by an empty string before parsing, so the Intent is
        // always built and the tap target always exists.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink ?: "")).apply {
            // NEW_TASK is needed to start an activity from outside an activity context, as the
            // widget host does. CLEAR_TOP closes any activities above an existing instance of the
            // target.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Restricts resolution of the view intent to this app's own package, so no other app's
            // handler can be chosen for the deep link.
            `package` = WidgetAppContainer.provideContext().packageName
        }
        Box(modifier = GlanceModifier.size(widgetSize.dp)) {
            BackgroundImageComposable((widgetState.widgetBackground))
            // Fills the outer box so the whole widget area, not just the text, starts the
            // deep-link activity when tapped.
            Box(
                modifier = GlanceModifier.fillMaxSize()
                    .clickable(actionStartActivity(intent))
            ) {
                // For example, a widgetSize of 330 gives a factor of 2, so a reference size of 12
                // is drawn at 24.
                TripStatisticsBody(
                    // Scales a size laid out for a width of 165 to the actual widget size
                    responsiveSize = { it * widgetSize / 165.0f },
                    font = FontResources.mini_global_bold,
                    isPercentageShown = uiState.isPercentageShown,
                    uiState.modelName,
                    uiState.date,
                    uiState.remainingElectricPercentage,
                    uiState.usedElectricPercentage,
                    uiState.updateTime,
                    uiState.tripsTotal,
                    uiState.tripsText,
                    uiState.distanceTotal,
                    uiState.distanceUnit,
                    uiState.averageConsumption,
                    uiState.consumptionUnit,
                    brand = BrandType.Mini
                )
            }
        }
    }


    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collecting in the view model's coroutine context means each new screenState value
            // recomposes this content with the latest state.
            val state = viewModel.screenState.collectAsState(viewModel.coroutineContext).value
            // Read inside the composition so the width follows LocalSize when the host resizes the
            // widget.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)
            WidgetAppContainer.widgetLogger.logMessage(
                message = "MiniTripStatisticsLayout provide content of state '${state::class.simpleName}' " +
                        "with widgetWidth $widgetWidth",
            )

            // Binding the state to value smart-casts each branch, giving access to that variant's
            // fields.
            when (val value = state) {
                is MiniTripStatisticsWidgetUiState.Error -> {
                    // Uses the same 165 scaling as the success body, e.g. a width of 110 turns a
                    // size of 12 into 8.
                    TripStatisticsErrorCompose(
                        responsiveSize = { it * widgetWidth / 165.0f },
                        errorText = value.message,
                        errorWidgetGradientBackground = value.getErrorWidgetGradientBackground,
                        font = FontResources.mini_global_bold,
                        brand = BrandType.Mini,
                        value.miniTripStatisticsWidgetConfigState.widgetBackground,
                        errorDeepLink = value.miniTripStatisticsWidgetConfigState.deeplink,
                        widgetSize = widgetWidth,
                        sendAnalytics = value.miniTripStatisticsWidgetConfigState.sendAnalytics
                    )
                }

                is MiniTripStatisticsWidgetUiState.Loading -> {
                    TripStatisticsLoadingCompose(
                        responsiveSize = { it * widgetWidth / 165.0f },
                        brand = BrandType.Mini,
                        widgetBackground = value.miniTripStatisticsWidgetConfigState.widgetBackground,
                        widgetSize = widgetWidth
                    )
                }

                is MiniTripStatisticsWidgetUiState.Success -> {
                    // If the success state carries no config, requireNotNull throws
                    // IllegalArgumentException instead of drawing the widget.
                    StatisticsTripMiniCompose(value, requireNotNull(value.miniTripStatisticsWidgetConfigState), widgetWidth)
                }
            }
        }
    }
}
