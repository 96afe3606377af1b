/*
 * Renders a Glance home-screen widget with BMW-branded trip statistics. provideGlance collects the
 * view model's combined state and, on each emission, measures the widget and draws a loading,
 * error or success layout. The success layout goes through StatisticsTripBMWCompose. Every layout
 * receives a lambda that scales sizes from a 165-unit reference width to the measured width.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import app.device2.WidgetSizes
import com.torvatec.native_extension_flutter_plugin.FontResources
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidgetLayout
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsWidgetConfigState
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.TripStatisticsWidgetResult
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsLoadingCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsErrorCompose
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common.TripStatisticsBody
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.BackgroundImageComposable
import com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components.CommonBMWGradientMaskLayer

/**
 * Holds no state of its own; everything shown comes from the injected view model's flow.
 */
internal class BMWTripStatisticsLayout(
    private val viewModel: BMWTripStatisticsViewModel,
) : BaseWidgetLayout() {

    /**
     * Builds the success view by stacking the background image, the gradient mask and the
     * clickable statistics body inside a square of widgetSize dp. With widgetSize 330, a reference
     * value of 12 becomes 12 * 330 / 165 = 24.
     */
    @Composable
    fun StatisticsTripBMWCompose(
        uiState: TripStatisticsWidgetResult.Success,
        widgetState: BMWTripStatisticsWidgetConfigState,
        widgetSize: Float,
    ) {
        // A null deeplink is replaced before parsing, so Uri.parse always gets a non-null string.
        val explicitIntent = Intent(Intent.ACTION_VIEW, Uri.parse(widgetState.deeplink ?: "")).apply {
            // NEW_TASK is needed because the activity is launched from the widget rather than from
            // an activity. CLEAR_TOP closes any activities above the target if it is already in
            // the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Limits resolution to this app's own package, so the deeplink intent is not offered
            // to other apps.
            setPackage(WidgetAppContainer.provideContext.invoke().packageName)
        }
        // The same width is used for both dimensions, so the success view is always square.
        Box(
            modifier = GlanceModifier.size(
                widgetSize.dp,
            )
        ) {
            // Box draws its children in order: the background goes first, the gradient is painted
            // over it, and the clickable content ends up on top.
            BackgroundImageComposable(widgetState.widgetBackground)
            CommonBMWGradientMaskLayer(widgetState.widgetGradientBackground)
            // The whole content area, not only the text, opens the deeplink when tapped.
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .clickable(actionStartActivity(explicitIntent))
            ) {
                // Scales values designed for a 165-unit wide widget to the actual widget size
                TripStatisticsBody(
                    { it * widgetSize / 165f },
                    font = FontResources.bmw_bold,
                    isPercentageShown = uiState.isPercentageShown,
                    modelName = uiState.modelName,
                    date = uiState.date,
                    remainingElectricPercentage = uiState.remainingElectricPercentage,
                    usedElectricPercentage = uiState.usedElectricPercentage,
                    updateTime = uiState.updateTime,
                    tripsTotal = uiState.tripsTotal,
                    tripsText = uiState.tripsText,
                    distanceTotal = uiState.distanceTotal,
                    distanceUnit = uiState.distanceUnit,
                    averageConsumption = uiState.averageConsumption,
                    consumptionUnit = uiState.consumptionUnit,
                    brand = BrandType.Bmw,
                )
            }
        }
    }

    /**
     * The content lambda recomposes each time the collected state changes, so the widget follows
     * the view model without further calls.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Collected using the view model's coroutine context. The delegated value is read once
            // into localState below so that the smart casts in the when branches hold.
            val uiState by viewModel.combinedScreenState
                .collectAsState(viewModel.coroutineContext)

            // Computed on every composition from the current LocalSize. It serves both as the
            // scaling base and as the success view's dp size.
            val widgetWidth = WidgetSizes.getWidgetMinSize(context, id, LocalSize.current)
            WidgetAppContainer.widgetLogger.logMessage("BMWTripStatisticsLayout provide content of state '${uiState::class.simpleName}' with widgetWidth $widgetWidth")

            // The success branch throws IllegalArgumentException if its config state is null. Any
            // result type not matched here renders nothing.
            when (val localState = uiState) {
                is TripStatisticsWidgetResult.Loading -> TripStatisticsLoadingCompose(
                    responsiveSize = { it * widgetWidth / 165f },
                    brand = BrandType.Bmw,
                    widgetBackground = localState.bmwTripStatisticsWidgetConfigState.widgetBackground,
                    widgetGradientBackground = localState.bmwTripStatisticsWidgetConfigState.widgetGradientBackground,
                    widgetSize = widgetWidth,
                )

                is TripStatisticsWidgetResult.Error -> TripStatisticsErrorCompose(
                    responsiveSize = { it * widgetWidth / 165f },
                    errorText = localState.message,
                    errorWidgetGradientBackground = localState.getErrorWidgetGradientBackground,
                    font = FontResources.bmw_bold,
                    brand = BrandType.Bmw,
                    widgetBackground = localState.bmwTripStatisticsWidgetConfigState.widgetBackground,
                    errorDeepLink = localState.bmwTripStatisticsWidgetConfigState.deeplink,
                    widgetGradientBackground = localState.bmwTripStatisticsWidgetConfigState.widgetGradientBackground,
                    widgetSize = widgetWidth,
                    sendAnalytics = localState.bmwTripStatisticsWidgetConfigState.sendAnalytics,
                )

                is TripStatisticsWidgetResult.Success -> StatisticsTripBMWCompose(
                    localState,
                    requireNotNull(localState.bmwTripStatisticsWidgetConfigState),
                    widgetWidth,
                )

                else -> {}
            }
        }

    }
}
