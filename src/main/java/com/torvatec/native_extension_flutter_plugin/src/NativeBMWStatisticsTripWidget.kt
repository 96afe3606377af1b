/*
 * Connects the BMW trip statistics widget to its view model and its Glance layout. Once the widget
 * is disabled, it cancels the WorkManager work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.ui.BMWTripStatisticsLayout

/**
 * This class will describe configuration of bmw statistics widget layout
 */
class NativeBMWStatisticsTripWidget : BaseWidget<BMWTripStatisticsViewModel>() {
    override fun createViewModel(): BMWTripStatisticsViewModel =
        WidgetAppContainer.widgetModule.tripStatisticsViewModel

    /**
     * Each read builds a new BMWTripStatisticsLayout around viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWTripStatisticsLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // super.onDisabled runs before this block. A null context means no cancel happens.
        context?.run{
            // Cancels all work with this tag, which must equal the tag used when scheduling.
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWTripStatisticsWorkManager")
        }
    }
}
