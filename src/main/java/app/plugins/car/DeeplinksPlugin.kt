/*
 * Catches view and NFC NDEF intents, both the one that launched the activity and later ones,
 * records their URI in DeepLinksService and pushes it to Flutter. Attaching to the engine sets up
 * the host channel and clears the saved launch link. Each activity attach registers the new-intent
 * listener and handles the launch intent unless it matches the saved link, so a config-change
 * reattach does not send the same link twice.
 */
package app.plugins.car

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry

/**
 * DeeplinkPlugin handles incoming Intents
 */
class DeeplinksPlugin : FlutterPlugin, ActivityAware, PluginRegistry.NewIntentListener {
  private var activityBinding: ActivityPluginBinding? = null
  private var newIntentListener: PluginRegistry.NewIntentListener? = null
  private var service: DeepLinksService? = null
  /**
   * Holds the launch-intent URI under LAST_DEEPLINK_LAUNCHED; it is recreated on each activity
   * attach and set to null on detach.
   */
  private var store: KeyValueStore? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
      val messenger = binding.binaryMessenger
      setUpChannels(messenger)
      newIntentListener = createIntentListener()
      store = SharedPreferencesStore(binding.applicationContext)
      // Clearing here makes a new engine treat the launch intent as unseen, while reattachments
      // within the same engine still find the saved value.
      store?.remove(LAST_DEEPLINK_LAUNCHED)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
      attachActivity(binding)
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

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    this.service = null
    this.activityBinding = null
    this.newIntentListener = null
  }

  override fun onNewIntent(intent: Intent): Boolean {
    return handleIntent(intent, "onNewIntent")
  }

  private fun createIntentListener(): PluginRegistry.NewIntentListener {
    return PluginRegistry.NewIntentListener { intent ->
      handleIntent(intent, "intentListener")
    }
  }

  /**
   * Returns true only for ACTION_VIEW or ACTION_NDEF_DISCOVERED intents that carry data. The URI
   * is stored as the initial link before it is sent, and it is persisted only when the call comes
   * from attachActivity.
   */
  fun handleIntent(intent: Intent, from: String): Boolean {
    Log.v(TAG, "handled intent if ${intent.action}")
    if (intent.action == Intent.ACTION_VIEW || intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
      val uri = intent.dataString
      if (uri != null) {
        service?.setLatestUri(uri)
        service?.sendDeeplink(uri)
        if (from == "onAttachedActivity") {
          store?.putString(LAST_DEEPLINK_LAUNCHED, intent.dataString)
        }
        Log.w(TAG, "handled intent from $from")
        return true
      }
    }
    return false
  }

  private fun attachActivity(binding: ActivityPluginBinding) {
    this.activityBinding = binding
    // Uses the listener made in onAttachedToEngine, which is the same instance that detachActivity
    // later removes.
    this.newIntentListener?.also { binding?.addOnNewIntentListener(it) }
    val applicationContext: Context = binding.activity.applicationContext
    store = SharedPreferencesStore(applicationContext)

    // Handle the existing intent that started the app
    val intent = activityBinding?.activity?.intent
    Log.v(TAG, "onAttachedActivity handle initial intent ${intent?.action} start")
    // Example: a rotation reattaches with the same launch intent, whose dataString equals the
    // stored value, so that intent is skipped.
    if ( intent != null && !isDuplicateIntent(intent)) {
      handleIntent(intent, "onAttachedActivity")
    }
    Log.v(TAG, "onAttachedActivity handle initial intent ${intent?.action} complete")

  }

  private fun detachActivity() {
    newIntentListener?.also { activityBinding?.removeOnNewIntentListener(it) }
    this.activityBinding = null
    this.store = null
  }

  fun setUpChannels(messenger: BinaryMessenger) {
      service = DeepLinksService(messenger)
      DeepLinksHostApi.setUp(messenger, service)
  }

  fun isDuplicateIntent(intent: Intent?): Boolean {
    return store?.getString(LAST_DEEPLINK_LAUNCHED) == intent?.dataString
  }

  companion object {
    private const val TAG = "DeeplinksPlugin"
    private const val LAST_DEEPLINK_LAUNCHED = "lastDeeplinkLaunched"
  }
}
