/*
 * Sets up the plugin's Android side when the Flutter engine attaches. It builds one
 * CarConnectionEvoHolder from the application context and hands its services to bridge objects.
 * Each bridge pairs a Pigeon Flutter API for native-to-Dart calls with a service, and some are
 * also registered as host API handlers for Dart-to-native calls. The Activity lifecycle callbacks
 * are all forwarded to IntentService.
 */
package com.torvatec.car_connection_evo

import com.torvatec.car_connection_evo.helper.initialization.CarConnectionEvoHolder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import bridge.pigeon.BridgeCarConnectionEvoFlutterApi
import bridge.pigeon.BridgeCarConnectionEvoNativeApi
import bridge.pigeon.BridgeVehiclePairingServiceFlutterApi
import bridge.pigeon.VehiclePairingHostApi
import bridge.pigeon.XrayFlutterApi

class CarConnectionPlugin : FlutterPlugin, ActivityAware {

    /**
     * Assigned only in onAttachedToEngine; the Activity callbacks read it, so calling them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var intentService: IntentService
    private lateinit var carConnectionEvoBridge: CarConnectionEvoBridge
    private lateinit var quaroZoServiceBridge: QuaroZoServiceBridge
    private lateinit var xrayBridge: XrayBridge

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        // A single holder is created per engine attach, so every bridge below draws its services
        // from the same instance.
        val diHolder = CarConnectionEvoHolder(context)

        // Register a Flutter API to communicate with Flutter.
        carConnectionEvoBridge =
            CarConnectionEvoBridge(
                BridgeCarConnectionEvoFlutterApi(binding.binaryMessenger),
                diHolder,
            )
        // Register a Native API to communicate with Dart.
        BridgeCarConnectionEvoNativeApi.setUp(binding.binaryMessenger, carConnectionEvoBridge)

        // Takes the holder's intentPublisher and starts serving at engine attach, before any
        // Activity is bound through the callbacks below.
        intentService = IntentService(diHolder.intentPublisher)
        intentService.serveIntents()

        // QuaroZoService
        quaroZoServiceBridge =
            QuaroZoServiceBridge(
                BridgeVehiclePairingServiceFlutterApi(binding.binaryMessenger),
                diHolder.pairingService,
            )
        // Registers the bridge as the handler for Dart calls to VehiclePairingHostApi on this
        // messenger.
        VehiclePairingHostApi.setUp(binding.binaryMessenger, quaroZoServiceBridge)

        // XrayService
        xrayBridge =
            XrayBridge(
                XrayFlutterApi(binding.binaryMessenger),
                diHolder.xrayService,
            )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * Each Activity lifecycle event is passed unchanged to intentService, including the binding
     * where one is given.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        intentService.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        intentService.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        intentService.onReattachedToActivityForConfigChanges(binding)
    }

    override fun onDetachedFromActivity() {
        intentService.onDetachedFromActivity()
    }
}
