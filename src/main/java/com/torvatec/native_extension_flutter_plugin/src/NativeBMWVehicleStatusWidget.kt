/*
 * Connects the BMW vehicle status widget to its view model and Glance layout. When the widget is
 * disabled, it cancels the WorkManager work that carries this widget's tag.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui.BMWVehicleStatusLayout

/**
 * This class will describe configuration of bmw vehicle status widget layout
 */
class NativeBMWVehicleStatusWidget : BaseWidget<BMWVehicleStatusViewModel>() {
    override fun createViewModel(): BMWVehicleStatusViewModel =
        WidgetAppContainer.widgetModule.vehicleStatusViewModel

    /**
     * Every read of this property constructs a new BMWVehicleStatusLayout.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWVehicleStatusLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // The cancel is skipped for a null context, so the tagged work stays scheduled.
        context?.run{
            // Matches the tag exactly. Work enqueued under any other tag is left running.
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWVehicleStatusWorkManager")
        }
    }
}
