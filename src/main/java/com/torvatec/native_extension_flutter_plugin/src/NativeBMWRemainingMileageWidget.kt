/*
 * Connects the BMW remaining mileage widget to the view model held in
 * WidgetAppContainer.widgetModule and to its Glance layout. On disable, it cancels all WorkManager
 * work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.ui.BMWRemainingMileageLayout

/**
 * This class will describe configuration of bmw remaining mileage widget layout
 */
class NativeBMWRemainingMileageWidget : BaseWidget<BMWRemainingMileageViewModel>() {
    override fun createViewModel(): BMWRemainingMileageViewModel =
        WidgetAppContainer.widgetModule.remainingMileageViewModel

    /**
     * A new BMWRemainingMileageLayout is built on every read of this property.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWRemainingMileageLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // Runs only when context is not null. Otherwise the scheduled work is not cancelled.
        context?.run{
            // A tag that differs from the one given at enqueue time would cancel nothing.
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWRemainingMileageWorkManager")
        }
    }
}
