/*
 * Connects the BMW last trip widget to its view model and Glance layout, and stops this widget's
 * tagged WorkManager work on disable.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.ui.BMWLastTripLayout

class NativeBMWLastTripWidget : BaseWidget<BMWLastTripViewModel>() {
    override fun createViewModel(): BMWLastTripViewModel = WidgetAppContainer.widgetModule.lastTripViewModel

    /**
     * Each access constructs a new BMWLastTripLayout wrapping viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWLastTripLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // A null context skips the cancel, leaving the work scheduled.
        context?.run{
            // Only work enqueued with exactly this tag string is cancelled.
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWLastTripWorkManager")
        }
    }
}
