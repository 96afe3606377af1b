/*
 * Connects a Flutter plugin to native digital-key, remote keyless entry and NFC setup components.
 * On engine attach it builds a client manager and wallet listener around one shared
 * PairingResultHandler, keyless-entry listeners whose statuses go to a Flutter API, and an NFC
 * host API, all on the binary messenger. Activity attach then binds the client manager and NFC API
 * to the activity, subscribes to activity results, and registers callbacks that register a status
 * receiver on resume and unregister it on pause. Activity results reach the pairing handler only
 * when the request code is 0 and the manufacturer matches a known vendor.
 */
package com.torvatec.smacc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle

import app.components.EvreZaClientFactory
import app.components.LoggerHolder
import app.components.NullEvreZaClientFactory
import app.components.PairingHandlerFactory
import app.components.ParkingClientFactory
import app.components.RemoteKeylessEntryFactory
import app.components.WalletListenerFactory

import app.nfc.NativeNfcHostApi
import app.nfc.NfcSetupCardHostApi

import app.rke.FlutterRemoteKeylessEntryApi

import com.torvatec.smacc.gms.rke.RkeStatusForwarder
import com.torvatec.smacc.implementation.PairingResultHandler

import evreza.pigeon.NativeEvreZaHostApi

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry

import lifecycle.ActivityStateListener

import org.slf4j.Logger

class EvreZaFlutterPlugin :
    FlutterPlugin,
    ActivityAware,
    PluginRegistry.ActivityResultListener {
    /**
     * Set by the wallet listener factory in setupEvreZaClients and dropped on engine detach.
     */
    private var messageHandler: NativeEvreZaHostApi? = null
    private var clientManager: EvreZaProvider? = null
    /**
     * Receives the activity results that pass isActivityRequest, and is built from the shared
     * pairing handler.
     */
    private var activityResultHandler: ActivityResultListener? = null
    private var pairingHandler: PairingResultHandler? = null
    private val logger: Logger = LoggerHolder.getLogger()
    private var keylessEntryManager: EvreZaPlugin? = null
    private var flutterApi: FlutterRemoteKeylessEntryApi? = null
    /**
     * Holds the parking client, which is cleared only on a full activity detach.
     */
    private var lifecycleHandler: KeyChannel? = null
    private var eventDispatcher: RkeCallbackRegistrar? = null
    /**
     * Created at engine attach, but registered only while an activity is resumed on API 29 or
     * newer.
     */
    private var statusReceiver: EvreZaChangedBroadcastReceiver? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private val activityStateListener: ActivityStateListener? = null
    private var nfcHostApi: NfcSetupCardHostApi? = null

    /**
     * For example, request code 0 on a device whose manufacturer contains "xiaomi" gives true,
     * while the same code on any other manufacturer gives false, so the result is left to other
     * listeners.
     */
    private fun isActivityRequest(requestCode: Int): Boolean =
        isKnownVendor && requestCode == 0

    private fun registerLifecycleCallbacks(activity: Activity) {
        logger.debug("registerActivityLifecycleCallbacks: called")
        // Activity.registerActivityLifecycleCallbacks exists only from API 29. On older levels
        // nothing is registered, so the status receiver never listens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            logger.debug("Registering lifecycle callbacks")
            val callbacks =
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(
                        activity: Activity,
                        savedInstanceState: Bundle?,
                    ) {}

                    override fun onActivityStarted(activity: Activity) {}

                    override fun onActivityResumed(activity: Activity) {
                        // Never assigned, so this read has no effect
                        activityStateListener

                        // Each resume cancels any pairing pending on the shared handler, then
                        // registers the receiver. RECEIVER_NOT_EXPORTED keeps broadcasts from
                        // other apps out.
                        pairingHandler?.cancelPairing()
                        activity.registerReceiver(
                            statusReceiver,
                            IntentFilter("com.torvatec.smacc.EvreZaStatusChanged"),
                            Context.RECEIVER_NOT_EXPORTED,
                        )
                    }

                    override fun onActivityPaused(activity: Activity) {
                        // Never assigned, so this read has no effect
                        activityStateListener

                        // unregisterReceiver throws if the receiver is not currently registered.
                        // The catch keeps a pause without a matching registration from crashing
                        // the activity.
                        try {
                            statusReceiver?.let { activity.unregisterReceiver(it) }
                        } catch (e: Exception) {
                            logger.debug("Failed to unregister status receiver, most likely it didn't get initialized")
                        }
                    }

                    override fun onActivityStopped(activity: Activity) {}

                    override fun onActivitySaveInstanceState(
                        activity: Activity,
                        outState: Bundle,
                    ) {}

                    override fun onActivityDestroyed(activity: Activity) {}
                }
            activity.registerActivityLifecycleCallbacks(callbacks)
            lifecycleCallbacks = callbacks;
        } else {
            logger.debug("Cannot register lifecycle callbacks, not supported in this API level")
        }
    }

    /**
     * Runs on each engine attach. Each step stores what it builds in fields that the activity
     * callbacks and onActivityResult read later.
     */
    private fun setupPlugins(binding: FlutterPlugin.FlutterPluginBinding) {
        logger.debug("setup: Binding {}", binding)
        val context = binding.applicationContext
        val messenger = binding.binaryMessenger
        setupEvreZaClients(context, messenger)
        setupRemoteKeyless(context, messenger)
        setupDiagnostics(context, messenger)
    }

    private fun setupEvreZaClients(
        context: Context,
        messenger: BinaryMessenger,
    ) {
        logger.debug("setupEvreZaClients: Setting up digital key clients")

        // Built here, but only registered with an activity by the resume callback.
        statusReceiver = EvreZaChangedBroadcastReceiver(messenger)

        // The same instance goes to the client factory, the pairing-result handler and the wallet
        // listener, so a cancelPairing on resume acts on the state they share.
        val pairingResultHandler = PairingResultHandler()
        pairingHandler = pairingResultHandler

        val evreZaClientManager = EvreZaClientFactory.createClient(context, pairingResultHandler)
        // pairingHandler was just assigned a non-null value, so this block always runs.
        pairingHandler?.let {
            activityResultHandler = PairingHandlerFactory.createPairingHandler(it)
            messageHandler =
                WalletListenerFactory.createWalletListener(
                    messenger,
                    evreZaClientManager,
                    it,
                )
        }

        clientManager = evreZaClientManager
    }

    private fun setupDiagnostics(
        context: Context,
        messenger: BinaryMessenger,
    ) {
        // The created client is discarded.
        NullEvreZaClientFactory.createClient(context)
        // Kept in a field so that activity attach and detach can set or clear its activity.
        val nfc = NfcSetupCardHostApi(context)
        nfcHostApi = nfc
        NativeNfcHostApi.Companion.setUpMessageHandlers(
            messenger,
            nfc,
        )
    }

    private fun setupRemoteKeyless(
        context: Context,
        messenger: BinaryMessenger,
    ) {
        // Stored for clear() on full detach, and also handed to the keyless listener as its
        // passthrough data client.
        val parkingClient: KeyChannel =
            ParkingClientFactory.createClient(context)
        this.lifecycleHandler = parkingClient

        val remoteKeylessEntry = RemoteKeylessEntryFactory.createRemoteKeylessEntry(context)
        this.keylessEntryManager = remoteKeylessEntry

        // The factory can return null. In that case no listener, Flutter API or forwarder is
        // created, and eventDispatcher keeps its old value.
        if (remoteKeylessEntry != null) {
            val evreZaHandler =
                RemoteKeylessEntryFactory.createListener(
                    context,
                    messenger,
                    remoteKeylessEntry,
                    passthroughDataClient = parkingClient,
                )

            val api = FlutterRemoteKeylessEntryApi(messenger)
            this.flutterApi = api

            // A single forwarder is given to both the listener and, when the manager is a
            // BaseRemoteKeylessEntryManager, its action performer, so statuses from either reach
            // the same Flutter API.
            val forwarder = RkeStatusForwarder(api)

            evreZaHandler.setCallback(
                forwarder,
            )

            (remoteKeylessEntry as? BaseRemoteKeylessEntryManager)?.getActionPerformer()
                ?.setCallback(forwarder)
            this.eventDispatcher = evreZaHandler
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        logger.debug("onAttachedToEngine: {}", flutterPluginBinding)
        setupPlugins(flutterPluginBinding)
    }

    /**
     * Only the three references built by setupEvreZaClients are nulled. The other fields keep
     * their objects until the next engine attach replaces them.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        logger.debug("onDetachedFromEngine: Binding {}", binding)
        messageHandler = null
        clientManager = null
        activityResultHandler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        logger.debug("onAttachedToActivity: Binding {}", binding)
        // bindActivity runs for both the first attach and a config-change reattach.
        this.clientManager?.bindActivity(binding.activity)
        nfcHostApi?.activity = binding.activity
        // Lets onActivityResult below see results delivered to this activity.
        binding.addActivityResultListener(this)
        // Each attach or reattach registers a new callbacks object on the given activity.
        registerLifecycleCallbacks(binding.activity)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        logger.debug("onReattachedToActivityForConfigChanges: Binding {}", binding)
        clientManager?.bindActivity(binding.activity)
        nfcHostApi?.activity = binding.activity
        binding.addActivityResultListener(this)
        registerLifecycleCallbacks(binding.activity)
    }

    /**
     * A full detach releases the client manager and keyless entry, clears the parking client and
     * unsets the NFC activity.
     */
    override fun onDetachedFromActivity() {
        logger.debug("onDetachedFromActivity")
        clientManager?.release()
        keylessEntryManager?.onDetachedFromActivity()
        lifecycleHandler?.clear()
        nfcHostApi?.activity = null
    }

    /**
     * The parking client and the NFC activity stay as they are here, and
     * onReattachedToActivityForConfigChanges sets the NFC activity again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        logger.debug("onDetachedFromActivityForConfigChanges")
        clientManager?.release()
        keylessEntryManager?.onDetachedFromActivity()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        logger.debug(
            "onActivityResult: Request code {}, resultCode {}, data: {}, extras: {}",
            requestCode,
            resultCode,
            data,
            data?.extras,
        )
        // Returning true marks the result as consumed. Returning false lets other registered
        // listeners handle it.
        if (isActivityRequest(requestCode)) {
            activityResultHandler?.onActivityResult(requestCode, resultCode, data)
            return true
        }
        return false
    }
}
