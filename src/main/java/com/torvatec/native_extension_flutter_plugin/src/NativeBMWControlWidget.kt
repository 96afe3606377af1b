/*
 * Connects the BMW remote control widget to its view model, which it reads from
 * WidgetAppContainer.widgetModule, and to its Glance layout. It cancels this widget's tagged
 * WorkManager work once the widget is disabled.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.BMWRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.ui.BMWRemoteControlLayout

/**
 * This class will describe configuration of bmw remote control widget layout
 */
class NativeBMWControlWidget : BaseWidget<BMWRemoteControlWidgetViewModel>() {
    override fun createViewModel(): BMWRemoteControlWidgetViewModel =
        WidgetAppContainer.widgetModule.remoteControlWidgetViewModel

    /**
     * Reading this property builds a fresh BMWRemoteControlLayout each time.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWRemoteControlLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // The base handling runs first. If context is null, the cancel below is skipped.
        context?.run{
            // Cancels every work request carrying this tag, so the tag must match the one used
            // when the work was enqueued exactly.
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWRemoteControlWorkManager")
        }
    }
}
