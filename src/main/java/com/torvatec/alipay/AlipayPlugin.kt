package com.torvatec.alipay

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** AlipayPlugin */
class AlipayPlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * One delegate serves the plugin's whole lifetime; only its activity is swapped on attach and
     * detach.
     */
    private val delegate = AlipayDelegate()
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private var channel: MethodChannel? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        delegate.activity = binding.activity
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one used on the Dart side.
        this.channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn_alipay_plugin")
        this.channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromActivity() {
        delegate.activity = null
    }

    /**
     * Cleared so the old activity is not held through the change; reattach supplies the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        delegate.activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops running payments first, then unhooks the handler and drops the channel.
        delegate.cancelScope()
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        delegate.handleMethodCall(call, result)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        delegate.activity = binding.activity
    }

}
