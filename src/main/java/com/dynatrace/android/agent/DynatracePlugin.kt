/*
 * Registers one handler for each Pigeon API on the engine's binary messenger when the plugin
 * attaches, and measures how long that registration takes as app start data. The AppStartHandler
 * that is registered is the same object that receives the timing values, so Dart reads them
 * through AppStartApi. Detaching disposes only the configuration stream registry.
 */
package com.dynatrace.android.agent

import android.os.SystemClock
import agentbridge.StreamRegistry
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import plugincontext.FlutterContextProvider

class DynatracePlugin() : FlutterPlugin {
    /**
     * Created once per plugin object, registered as the configuration stream handler and disposed
     * on detach.
     */
    private val streamRegistry = StreamRegistry()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val timer = AppStartHandler()
        timer.setStartTime(System.currentTimeMillis())
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        val elapsedTimetemp = SystemClock.elapsedRealtime()

        val binaryMessenger: BinaryMessenger = binding.binaryMessenger
        ErrorPigeon.ErrorApi.setUp(binaryMessenger, ErrorHandler())
        EventPigeon.EventApi.setUp(binaryMessenger, EventHandler())
        ActionPigeon.ActionApi.setUp(binaryMessenger, ActionHandler())
        WebRequestPigeon.WebRequestApi.setUp(binaryMessenger, WebRequestHandler())
        SettingsPigeon.SettingsApi.setUp(binaryMessenger, SettingsHandler(FlutterContextProvider(binding)))
        ThirdGenPigeon.ThirdGenApi.setUp(binaryMessenger, ThirdGenHandler())
        ViewPigeon.ViewApi.setUp(binaryMessenger, ViewHandler())
        AppStartPigeon.AppStartApi.setUp(binaryMessenger, timer)
        ConfigurationStreams.register(binaryMessenger, streamRegistry)
        FlutterVersionInfoPigeon.VersionInfoApi.setUp(binaryMessenger, VersionInfoHandler())

        // This is set after every setUp call, so the duration covers the whole registration. For
        // example, readings of 1000 before and 1012 after give 12 ms.
        timer.setElapsedTime(SystemClock.elapsedRealtime()-elapsedTimetemp)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        streamRegistry.dispose()
    }
}
