/*
 * Base Glance widget receiver that ties Android broadcast callbacks to a lazily built view model.
 * Each receiving callback first points WidgetAppContainer.provideContext at the current Context,
 * then forces the view model, then lets the superclass dispatch. Enabling and disabling the widget
 * adjust the periodic data update work, and size option changes flip the view model's toggle.
 */
package com.torvatec.native_extension_flutter_plugin.src.base

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

abstract class BaseWidget<out VM : BaseViewModel> : GlanceAppWidgetReceiver(), CoroutineScope {

    abstract fun createViewModel(): VM
    /**
     * Created on first read, which is also when Glance's manager reads glanceAppWidget from a
     * receiver it instantiated itself, without onReceive.
     */
    val viewModel: @UnsafeVariance VM by lazy { createViewModel() }

    override fun onReceive(context: Context, intent: Intent) {
        // Replaced on every broadcast, so code reading provideContext gets the latest Context.
        WidgetAppContainer.provideContext = { context }

        // viewModel is created once per receiver instance, before super dispatches to onUpdate and the
        // other callbacks.
        viewModel

        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        WidgetAppContainer.provideContext = { context }
        viewModel
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context?) {
        // Android calls this when the first instance of the provider is placed; the periodic work
        // is cancelled and enqueued again.
        WidgetAppContainer.periodicApiDataUpdateWorkManager.cancelAndEnqueueWork()
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        WidgetAppContainer.periodicApiDataUpdateWorkManager.updateWork()
        super.onDisabled(context)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // After super, flips the view model flag so UI collecting getStateFlow can react to the
        // new size.
        viewModel.toggle()
    }

    @OptIn(ExperimentalGlanceApi::class)
    override val coroutineContext: CoroutineContext
        get() = MainScope().coroutineContext
}
