package com.torvatec.native_extension_flutter_plugin

import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class NativeExtensionFlutterPlugin : FlutterPlugin, MethodCallHandler {

    /**
     * Runs on every engine attach. The context provider and binding are stored first so the calls
     * after them read this engine's values. The periodic work is scheduled again on each attach.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        /// provide our flutter plugin binding
        WidgetAppContainer.provideContext = { flutterPluginBinding.applicationContext }
        WidgetAppContainer.flutterPluginBinding = flutterPluginBinding
        /// initialize our dependency
        WidgetAppContainer.widgetAppBridgeModule.widgetBridgeViewModel.initialize()
        /// start observing the bridge
        WidgetAppContainer.watchBridgeViewModel.initialize()
        /// schedule the periodic data update work
        WidgetAppContainer.periodicApiDataUpdateWorkManager.updateWork()
        /// set up the widget orientation manager only once
        if(!WidgetAppContainer.widgetOrientationManager.isReceiverRegistered()){
            // Attach can happen more than once per process, once per engine, so without this check
            // the manager would be initialized again.
            WidgetAppContainer.widgetOrientationManager.registerReceiverForOrientationChanges()
        }
    }

    /**
     * Nothing is released here; the container keeps the last binding and context provider.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        /// no method is handled on this channel
        result.notImplemented()
    }
}
