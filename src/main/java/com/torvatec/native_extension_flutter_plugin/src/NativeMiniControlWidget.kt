/*
 * Connects the MINI remote control widget to its view model and its Glance layout. Once the widget
 * is disabled, it cancels this widget's tagged WorkManager work.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.ui.MiniRemoteControlLayout

/**
 * This class will describe configuration of mini control widget layout
 */
class NativeMiniControlWidget : BaseWidget<MiniRemoteControlWidgetViewModel>() {

    override fun createViewModel(): MiniRemoteControlWidgetViewModel =
        WidgetAppContainer.widgetModule.miniRemoteControlWidgetViewModel

    /**
     * Each read builds a new MiniRemoteControlLayout around the current viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniRemoteControlLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // The base handling has already run. When context is null nothing is cancelled and the
        // work stays scheduled.
        context?.run{
            // Every work request with exactly this tag is cancelled. Others are left alone.
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniRemoteControlWorkManager")
        }
    }
}
