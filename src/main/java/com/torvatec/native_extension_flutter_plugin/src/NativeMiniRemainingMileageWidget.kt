/*
 * Connects the MINI remaining mileage widget to the view model held in
 * WidgetAppContainer.widgetModule and to its Glance layout. On disable, it cancels all WorkManager
 * work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.ui.MiniRemainingMileageLayout

/**
 * This class will describe configuration of mini remaining mileage widget layout
 */
class NativeMiniRemainingMileageWidget : BaseWidget<MiniRemainingMileageViewModel>() {
    override fun createViewModel(): MiniRemainingMileageViewModel =
        WidgetAppContainer.widgetModule.miniRemainingMileageViewModel

    /**
     * A new MiniRemainingMileageLayout is built on every read of this property.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniRemainingMileageLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // Runs only for a non-null context. Otherwise the work is not cancelled, even though
        // super.onDisabled has already run.
        context?.run{
            // A tag differing from the one used at enqueue time would cancel nothing.
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniRemainingMileageWorkManager")
        }
    }
}
