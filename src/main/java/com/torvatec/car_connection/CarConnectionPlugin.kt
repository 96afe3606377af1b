/*
 * Connects the car connection native services to Flutter when the plugin attaches to an engine,
 * and keeps track of the current Activity for companion device pairing. setupChannels builds each
 * bridge around a Flutter API object on the engine's messenger. It then registers that bridge with
 * the matching native API setUp call, so calls from Dart reach the bridge and the bridge can call
 * back. The lateinit fields are assigned only in setupChannels, so the activity callbacks depend
 * on onAttachedToEngine having run first.
 */
package com.torvatec.car_connection

import android.app.Activity
import android.content.Context
import car.flutter.bridge.CarConnectionManagerFlutterApi
import car.flutter.bridge.CarDataServerFlutterApi
import car.flutter.bridge.CompanionDevicePairingFlutterApi
import car.flutter.bridge.DeviceLinkFlutterApi
import car.flutter.bridge.HelloProtocolFlutterApi
import car.flutter.bridge.RemoteSoftwareUpgradeUploadServiceFlutterApi
import car.flutter.bridge.SmartDeviceLinkFlutterApi
import app.callback.CdsBridge
import app.callback.ShutdownCallback
import app.valroro.HelloProtocolBridge
import com.torvatec.car_connection.service.CarConnectionBridge
import com.torvatec.car_connection.service.CarConnectionListener
import com.torvatec.car_connection.service.cdp.CompanionDevicePairingFactory
import com.torvatec.car_connection.service.cdp.CompanionDevicePairingManager
import com.torvatec.car_connection.service.rsu.RemoteSoftwareUpgradeAdapterListenerImpl
import com.torvatec.car_connection.service.rsu.RsuChunkUploader
import com.torvatec.car_connection.service.rsu.RsuRegistrationFlutterBridge
import com.torvatec.car_connection.service.rsu.RsuRegistrationObserver
import com.torvatec.car_connection.service.smartdevicelink.SmartDeviceLinkBridge
import app.devicelink.DeviceLinkAppRegistry
import app.devicelink.DeviceLinkFlutterBridge
import bridge.CarDataServerNativeApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.FlutterMain

class CarConnectionPlugin : FlutterPlugin, ActivityAware {

    private lateinit var smartDeviceLinkService: SmartDeviceLinkBridge
    private lateinit var apiChannelHandler: DeviceLinkAppRegistry
    private lateinit var carConnectionService: CarConnectionBridge
    private lateinit var helloService: HelloProtocolBridge
    private lateinit var rsuService: RsuRegistrationObserver
    private lateinit var cdsService: ShutdownCallback
    private lateinit var cdpManager: CompanionDevicePairingManager
    /**
     * The lambda reads the activity field each time it is invoked, not at construction. It returns
     * null before onAttachedToActivity and after any detach.
     */
    val pairingManagerFactory = CompanionDevicePairingFactory { activity }

    /**
     * Set on attach and reattach, and cleared on both detach paths.
     */
    private var activity: Activity? = null

    /**
     * Order matters here: helloService and cdsService must be assigned before CarConnectionBridge
     * is built, because it takes cdsService and a list holding helloService. callback maps an
     * asset name to its lookup key.
     */
    private fun setupChannels(
        context: Context, messenger: BinaryMessenger,
        callback: (String) -> String
    ) {
        helloService = HelloProtocolBridge(
            helloProtocolFlutterApi = HelloProtocolFlutterApi(messenger)
        )
        HelloProtocolNativeApi.setUp(messenger, helloService)

        val cdsBridge = CdsBridge(flutterApi = CarDataServerFlutterApi(messenger))
        cdsService = cdsBridge
        CarDataServerNativeApi.setUp(messenger, cdsBridge)

        // One CarConnectionManagerFlutterApi instance is shared by the listener and the bridge.
        // The pairing Flutter API is shared by the listener and the pairing manager.
        val carConnectionFlutterApi = CarConnectionManagerFlutterApi(messenger)
        val cdpFlutterApi = CompanionDevicePairingFlutterApi(messenger)
        val listener = CarConnectionListener(
            carConnectionManagerFlutterApi = carConnectionFlutterApi,
            cdpFlutterApi = cdpFlutterApi
        )
        carConnectionService = CarConnectionBridge(
            applicationContext = context, lookupKeyForAsset = callback,
            listener = listener,
            cdsService = cdsService,
            stateListeners = listOf(helloService),
            carConnectionManagerFlutterApi = carConnectionFlutterApi
        )
        // cdpManager must exist before any Activity attaches, because both attach callbacks
        // register it as an activity result listener.
        cdpManager = pairingManagerFactory.createPairingManager(context, cdpFlutterApi)

        CarConnectionManagerNativeApi.setUp(messenger, carConnectionService)
        CompanionDevicePairingNativeApi.setUp(messenger, cdpManager)

        apiChannelHandler = DeviceLinkAppRegistry(
            listener = DeviceLinkFlutterBridge(
                dlFlutterApi = DeviceLinkFlutterApi(messenger)
            )
        )
        DeviceLinkNativeApi.setUp(messenger, apiChannelHandler)

        // This one RSU Flutter API backs both the registration bridge and the adapter listener
        // built from the chunk uploader.
        val flutterApi = RemoteSoftwareUpgradeUploadServiceFlutterApi(messenger)

        rsuService = RsuRegistrationObserver(
            RsuRegistrationFlutterBridge(flutterApi),
            RemoteSoftwareUpgradeAdapterListenerImpl(
                RsuChunkUploader(),
                flutterApi
            )
        )
        RemoteSoftwareUpgradeUploadServiceNativeApi.setUp(messenger, rsuService)

        // The smart device link bridge is registered last, and it depends on none of the other
        // services.
        smartDeviceLinkService = SmartDeviceLinkBridge(
            flutterApi = SmartDeviceLinkFlutterApi(
                messenger
            )
        )
        SmartDeviceLinkNativeApi.setUp(
            messenger,
            smartDeviceLinkService
        )
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        setupChannels(
            context = flutterPluginBinding.applicationContext,
            messenger = flutterPluginBinding.binaryMessenger,
            callback = { assetName -> FlutterMain.getLookupKeyForAsset(assetName) }
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Registering cdpManager lets it receive activity results delivered to this Activity.
        // Reading cdpManager before setupChannels has run throws
        // UninitializedPropertyAccessException.
        binding.addActivityResultListener(cdpManager)

    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Clearing the field makes the pairing factory's lambda return null until the recreated
        // Activity reattaches.
        activity = null

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        // The recreated Activity arrives with a new binding, so the result listener is registered
        // on it again.
        binding.addActivityResultListener(cdpManager)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
