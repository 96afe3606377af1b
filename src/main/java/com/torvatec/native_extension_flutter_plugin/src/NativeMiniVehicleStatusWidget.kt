/*
 * Connects the MINI vehicle status widget to its view model and Glance layout. When the widget is
 * disabled, it cancels the WorkManager work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui.MiniVehicleStatusLayout

/**
 * This class will describe configuration of mini vehicle status widget layout
 */
class NativeMiniVehicleStatusWidget : BaseWidget<MiniVehicleStatusViewModel>() {

    override fun createViewModel(): MiniVehicleStatusViewModel =
        WidgetAppContainer.widgetModule.miniVehicleStatusViewModel

    /**
     * Every read of this property constructs a new MiniVehicleStatusLayout.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniVehicleStatusLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // The cancel is skipped for a null context, so the tagged work keeps running on its
        // schedule.
        context?.run{
            // Matches the tag exactly. Work enqueued under a different tag is not touched.
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniVehicleStatusWorkManager")
        }
    }
}
