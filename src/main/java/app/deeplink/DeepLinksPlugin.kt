/*
 * Connects Android activity intents to the deep-link service: each VIEW or NDEF_DISCOVERED intent
 * that carries data updates the service's current URI and is pushed to Dart. The service and the
 * host channel are created when the engine attaches. The intent listener is added on each activity
 * attach and removed on each detach. A stored last-launched URI stops the launch intent from being
 * handled again when the activity reattaches, and that value is cleared on each engine attach so a
 * fresh engine handles its launch link.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry.NewIntentListener

class DeepLinksPlugin : FlutterPlugin, ActivityAware, NewIntentListener {
    private var deepLinksService: DeepLinksServiceImpl? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var newIntentListener: NewIntentListener? = null
    private var preferences: KeyValueStore? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        setUpChannel(binding.binaryMessenger)
        newIntentListener = createIntentListener()
        preferences = SharedPreferencesStore(binding.applicationContext)
        // Clearing here lets the first activity attach of this engine handle its launch intent
        // even when it matches the previous run's link.
        preferences?.remove("lastDeeplinkLaunched")
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachActivity(binding)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        deepLinksService = null
        activityBinding = null
        newIntentListener = null
    }

    override fun onDetachedFromActivity() {
        detachActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        detachActivity()
    }

    override fun onNewIntent(intent: Intent): Boolean {
        return handleDeepLinkIntent(intent, "onNewIntent")
    }

    private fun setUpChannel(messenger: BinaryMessenger) {
        deepLinksService = DeepLinksServiceImpl(messenger)
        DeepLinksHostApi.setUp(messenger, deepLinksService)
    }

    private fun attachActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        newIntentListener?.let { activityBinding?.addOnNewIntentListener(it) }
        preferences = SharedPreferencesStore(binding.activity.applicationContext)
        // The activity's launch intent is replayed on every attach, so a config-change reattach
        // would resend the same link without the last-launched check.
        activityBinding?.activity?.intent?.let {
            if (!isLastLaunched(it)) {
                handleDeepLinkIntent(it, "onAttachedActivity")
            }
        }
    }

    private fun detachActivity() {
        newIntentListener?.let { activityBinding?.removeOnNewIntentListener(it) }
        activityBinding = null
        preferences = null
    }

    private fun createIntentListener(): NewIntentListener {
        return NewIntentListener { intent ->
            handleDeepLinkIntent(intent, "intentListener")
        }
    }

    private fun handleDeepLinkIntent(intent: Intent, lifeCycleStage: String): Boolean {
        if (intent.action == Intent.ACTION_VIEW ||
            intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED
        ) {
            intent.dataString
                ?.let {
                    deepLinksService?.setCurrentUri(it)
                    deepLinksService?.sendDeepLink(it)
                    // Only the launch path records the URI; links from new intents are not stored,
                    // so they never block later launch handling.
                    if (lifeCycleStage == "onAttachedActivity") {
                        preferences?.putString("lastDeeplinkLaunched", intent.dataString)
                    }
                    Log.w("DeeplinksPlugin", "handled intent from $lifeCycleStage")
                    // Returning true tells the activity the intent was consumed; intents with
                    // other actions or without data return false.
                    return true
                }
        }
        return false
    }

    private fun isLastLaunched(intent: Intent): Boolean {
        val lastDeeplink = preferences?.getString("lastDeeplinkLaunched")
        return lastDeeplink == intent.dataString
    }

    companion object Companion {
    }
}
