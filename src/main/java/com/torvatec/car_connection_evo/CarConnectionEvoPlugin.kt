/*
 * Wires the plugin to the Flutter engine and passes activity lifecycle events on to the intent
 * handling. On engine attach, one CarConnectionEvoHolder is built from the application context,
 * and every bridge and the IntentService take their services from that shared holder.
 * CarConnectionEvoBridge and QuaroZoServiceBridge are registered as handlers for calls from Dart.
 * XrayBridge only receives the Flutter-side API. The activity callbacks use the lateinit
 * intentService, so they depend on onAttachedToEngine having run first; otherwise they throw
 * UninitializedPropertyAccessException.
 */
package com.torvatec.car_connection_evo

import app.quarozo.BridgeCarConnectionEvoFlutterApi
import app.quarozo.BridgeCarConnectionEvoNativeApi
import app.quarozo.QuaroZoFlutterApi
import app.quarozo.QuaroZoNativeApi
import app.quarozo.XrayFlutterApi
import com.torvatec.car_connection_evo.helper.initialization.CarConnectionEvoHolder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class CarConnectionEvoPlugin : FlutterPlugin, ActivityAware {

    private lateinit var intentService: IntentService
    private lateinit var quaroZoServiceBridge: QuaroZoServiceBridge
    private lateinit var carConnectionEvoBridge: CarConnectionEvoBridge
    private lateinit var xrayBridge: XrayBridge

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val carConnectionEvoHolder = CarConnectionEvoHolder(flutterPluginBinding.applicationContext)

        // The bridge gets the Flutter-side API for calls into Dart, and setUp on the next line
        // makes it the receiver of Dart's calls on the same messenger.
        carConnectionEvoBridge = CarConnectionEvoBridge(BridgeCarConnectionEvoFlutterApi(flutterPluginBinding.binaryMessenger), carConnectionEvoHolder)

        BridgeCarConnectionEvoNativeApi.setUp(flutterPluginBinding.binaryMessenger, carConnectionEvoBridge)

        // The intent service reads the holder's intentPublisher and starts serving at once, before
        // any activity is attached.
        intentService = IntentService(carConnectionEvoHolder.intentPublisher)
        intentService.serveIntents()

        quaroZoServiceBridge =
            QuaroZoServiceBridge(
                QuaroZoFlutterApi(flutterPluginBinding.binaryMessenger),
                carConnectionEvoHolder.quaroZoService
            )

        QuaroZoNativeApi.setUp(flutterPluginBinding.binaryMessenger, quaroZoServiceBridge)
        // No native API is set up here for this bridge, so it is given only the Flutter-side API
        // and the xray service.
        xrayBridge = XrayBridge(XrayFlutterApi(flutterPluginBinding.binaryMessenger), carConnectionEvoHolder.xrayService)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        return
    }

    /**
     * Each activity lifecycle callback forwards its binding or event unchanged to the intent
     * service.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        return intentService.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        return intentService.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        return intentService.onReattachedToActivityForConfigChanges(binding)
    }

    override fun onDetachedFromActivity() {
        return intentService.onDetachedFromActivity()
    }
}
