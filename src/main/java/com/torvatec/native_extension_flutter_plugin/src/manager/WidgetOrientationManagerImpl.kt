/*
 * Rebuilds all widgets when the device configuration changes, such as on rotation. It registers a
 * single broadcast receiver that launches dataUpdateService.rebuildAllWidgets on the main
 * dispatcher.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.device2.Logger2

internal class WidgetOrientationManagerImpl(
    private val context: Context,
    private val dataUpdateService: DataRefreshService,
    private val widgetLogger: Logger2
) : CoroutineScope, WidgetOrientationManager {

    /**
     * Non-null exactly when a receiver has been registered through this instance;
     * isReceiverRegistered reads only this field.
     */
    private var orientationReceiver: BroadcastReceiver? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun isReceiverRegistered() = orientationReceiver != null

    override fun registerReceiverForOrientationChanges() {
        widgetLogger.logMessage("registerReceiverForOrientationChanges called")

        // The null check makes repeated calls register at most one receiver, while the log line
        // above still runs on every call.
        if (orientationReceiver == null) {
            orientationReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == Intent.ACTION_CONFIGURATION_CHANGED) {
                        widgetLogger.logMessage("ACTION_CONFIGURATION_CHANGED called")

                        // Launched in this object's scope, whose context is Dispatchers.Main with
                        // no Job. The rebuild runs on the main thread, and onReceive returns
                        // without waiting for it.
                        this@WidgetOrientationManagerImpl.launch {
                            dataUpdateService.rebuildAllWidgets()
                        }
                    }
                }
            }
            context.registerReceiver(
                orientationReceiver,
                IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
            )
        }
    }
}
