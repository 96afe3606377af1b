/*
 * Acts as the Flutter plugin entry point. On attach it passes channel and bridge setup to
 * AlexaPluginManager, and on detach it only logs a warning without tearing anything down. Its
 * channel handler answers only "getPlatformVersion", returning "Android " plus the release string,
 * and every other method name gets notImplemented.
 */
package com.torvatec.alexaincar.flutterplugin

import android.os.Build

import androidx.annotation.NonNull

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import org.slf4j.LoggerFactory

class AlexaincarPlugin : FlutterPlugin, MethodCallHandler {
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        AlexaPluginManager.onPluginRegistered(
            flutterPluginBinding.applicationContext,
            flutterPluginBinding.binaryMessenger,
            this
        )
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        val logger = LoggerFactory.getLogger("AlexaInCar")
        logger.warn("Alexa was detached from the Flutter engine!")
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }
}
