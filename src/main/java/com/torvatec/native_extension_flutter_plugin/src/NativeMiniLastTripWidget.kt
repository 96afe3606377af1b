/*
 * Connects the MINI last trip widget to its view model and its Glance layout. When the widget is
 * disabled, it cancels the WorkManager work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.ui.MiniLastTripLayout

/**
 * This class will describe configuration of mini last trip widget layout
 */
class NativeMiniLastTripWidget : BaseWidget<MiniLastTripViewModel>() {

    override fun createViewModel(): MiniLastTripViewModel = WidgetAppContainer.widgetModule.miniLastTripViewModel

    /**
     * Each access constructs a new MiniLastTripLayout wrapping viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniLastTripLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // A null context skips the cancel, leaving the tagged work scheduled.
        context?.run{
            // The tag must equal the tag given when the work was enqueued.
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniLastTripWorkManager")
        }
    }
}
