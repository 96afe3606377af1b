/*
 * Forwards log calls that Flutter sends over the "ve_alog" method channel to VLog. Attaching to
 * the engine creates the channel, registers this object as its handler and saves the application
 * context; detaching clears the handler. Each call builds one log line from its string arguments
 * and then dispatches on the method name. Only Alog.enable calls VLog.init, and the debug, info,
 * warn and error methods write at the matching VLog level. Every known method replies with a
 * success string that echoes the method and its arguments, and any other name gets a
 * NoSuchMethodError.
 */
package com.volcengine.ve_alog

import android.content.Context

import com.apm.insight.log.VLog

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class VeAlogPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Assigned in onAttachedToEngine and read only by Alog.enable, so reading it before attachment
     * throws as an uninitialized lateinit property.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ve_alog")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The cast is unchecked, and a call with no arguments yields null, so each value below
        // falls back to an empty string.
        val arguments = call.arguments as Map<String, String>?
        val tag = arguments?.get("tag") ?: ""
        val message = arguments?.get("message") ?: ""
        val fileName = arguments?.get("fileName") ?: ""
        val funcName = arguments?.get("funcName") ?: ""
        val lineNum = arguments?.get("line") ?: ""
        // Example: fileName "main.dart", funcName "build", line "42" and message "hi" give
        // "[main.dart, build, 42] hi", while no arguments give "[, , ] ".
        val alogContent = "[$fileName, $funcName, $lineNum] $message"
        // The log line is built for every call, but only the four level branches use it.
        when (call.method) {
            Methods.ENABLE -> {
                VLog.init(context, 20)
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            // Alog.disable and Alog.console only acknowledge the call and make no VLog call.
            Methods.DISABLE -> {
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            Methods.CONSOLE -> {
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            Methods.DEBUG -> {
                VLog.d(tag, alogContent)
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            Methods.INFO -> {
                VLog.i(
                    tag,
                    alogContent
                )
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            Methods.WARN -> {
                VLog.w(
                    tag,
                    alogContent
                )
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            Methods.ERROR -> {
                VLog.e(
                    tag,
                    alogContent
                )
                result.success(
                    call.method + " is called with arguments: " + call.arguments
                )
            }
            else -> result.error(
                "NoSuchMethodError", "No such method: " + call.method, null
            )
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the channel is recreated the next time the plugin attaches.
        channel.setMethodCallHandler(null)
    }

    /**
     * call.method is compared with these exact strings, so a name from Flutter that differs in any
     * way falls through to the error branch.
     */
    object Methods {
        const val ENABLE = "Alog.enable"
        const val DISABLE = "Alog.disable"
        const val CONSOLE = "Alog.console"
        const val DEBUG = "Alog.debug"
        const val INFO = "Alog.info"
        const val WARN = "Alog.warn"
        const val ERROR = "Alog.error"
    }
}
