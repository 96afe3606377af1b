/*
 * Connects the MINI trip statistics widget to its view model and its Glance layout. Once the
 * widget is disabled, it cancels this widget's tagged WorkManager work.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.ui.MiniTripStatisticsLayout

/**
 * This class will describe configuration of mini statistics trip widget layout
 */
class NativeMiniStatisticsTripWidget : BaseWidget<MiniTripStatisticsViewModel>() {

    override fun createViewModel(): MiniTripStatisticsViewModel =
        WidgetAppContainer.widgetModule.miniTripStatisticsViewModel

    /**
     * Each read builds a new MiniTripStatisticsLayout around viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniTripStatisticsLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // super.onDisabled runs first. If context is null, no cancel happens and the work stays
        // scheduled.
        context?.run{
            // Cancels all work carrying this exact tag, so it must match the tag used when
            // scheduling.
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniTripStatisticsWorkManager")
        }
    }
}
