/*
 * Connects the recording bridge to a Flutter engine. On attach it builds a RecordingApi and a
 * CytaToServiceFactory from the binding, wraps them in a CytaToBridge, and registers that bridge
 * as the RecordingServiceApi handler. Detaching does nothing.
 */
package com.torvatec.sde_mybmw_extensions

import io.flutter.embedding.engine.plugins.FlutterPlugin
import pigeon.recording.RecordingApi
import pigeon.recording.RecordingServiceApi

class CytaToPlugin : FlutterPlugin {

    private lateinit var cytaToBridge: CytaToBridge

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val flutterApi: RecordingApi = RecordingApi(flutterPluginBinding.binaryMessenger)
        val serviceFactory = CytaToServiceFactory(flutterPluginBinding.applicationContext)
        cytaToBridge = CytaToBridge(flutterApi, serviceFactory)
        RecordingServiceApi.setUp(flutterPluginBinding.binaryMessenger, cytaToBridge)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
