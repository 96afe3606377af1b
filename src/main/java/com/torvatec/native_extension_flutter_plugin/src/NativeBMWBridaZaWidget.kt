/*
 * Connects the BMW BridaZa widget to its view model and its Glance layout. Once the widget is
 * disabled, it cancels the WorkManager work tagged for this widget.
 */
package com.torvatec.native_extension_flutter_plugin.src

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.work.WorkManager
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui.BMWBridaZaLayout

/**
 * This class will describe configuration of bmw vehicle overview widget layout
 */
class NativeBMWBridaZaWidget : BaseWidget<BMWBridaZaViewModel>() {
    override fun createViewModel(): BMWBridaZaViewModel =
        WidgetAppContainer.widgetModule.bridaZaViewModel

    /**
     * Each read of this property builds a new BMWBridaZaLayout around the current viewModel.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = BMWBridaZaLayout(viewModel)

    override fun onDisabled(context: Context?) {
        /// cancel the scheduled work of this widget
        super.onDisabled(context)
        // With a null context nothing is cancelled and the work stays scheduled. super.onDisabled
        // has already run in either case.
        context?.run{
            WorkManager.getInstance(this).cancelAllWorkByTag("BMWBridaZaWorkManager")
        }
    }
}
