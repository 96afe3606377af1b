package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui.MiniBridaZaLayout

/**
 * This class will describe configuration of mini vehicle overview widget layout
 */
class NativeMiniBridaZaWidget : BaseWidget<MiniBridaZaViewModel>(){

    override fun createViewModel(): MiniBridaZaViewModel =
        WidgetAppContainer.widgetModule.miniBridaZaViewModel

    /**
     * Each access creates a new layout around viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MiniBridaZaLayout(viewModel)

    /**
     * Runs when the last instance is removed. With a null context no cancel happens and work
     * tagged MiniBridaZaWorkManager stays scheduled.
     */
    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        context?.run{
            WorkManager.getInstance(this).cancelAllWorkByTag("MiniBridaZaWorkManager")
        }
    }
}
