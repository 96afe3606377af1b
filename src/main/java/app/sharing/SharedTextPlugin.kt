/*
 * Receives text shared into the app through ACTION_SEND intents and exposes it to Flutter. A
 * method channel answers queries for the first and the most recent shared text and can clear both.
 * An event channel pushes each new shared text to a subscribed listener. Attaching to the engine
 * registers both channel handlers. Attaching to an activity reads its launching intent as the
 * initial text and subscribes to later intents, which update only the latest text. The two text
 * fields and eventSink are state shared between intent handling and the channel handlers.
 */
package app.sharing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class SharedTextPlugin : FlutterPlugin, ActivityAware, MethodCallHandler,
    EventChannel.StreamHandler, PluginRegistry.NewIntentListener {
    companion object {
        private const val messageChannelName =
            "shared_data/messages" // Channel for getting methods (async)
        private const val eventChannelName =
            "shared_data/events-text" // Channel for subscribing to events (stream)
    }

    /**
     * Only the intent present when the activity first attaches sets this field. The "reset" method
     * clears it.
     */
    private var initialText: String? = null
    /**
     * Every handled ACTION_SEND intent overwrites this field, including the launching one.
     */
    private var latestText: String? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    /**
     * Non-null only while a listener has subscribed with the argument "text"; otherwise shared
     * text is only available through getLatestText.
     */
    private var eventSink: EventSink? = null


    override fun onAttachedToEngine(@NonNull binding: FlutterPluginBinding) {
        methodChannel = MethodChannel(binding.binaryMessenger, messageChannelName)
        methodChannel!!.setMethodCallHandler(this)
        eventChannel = EventChannel(binding.binaryMessenger, eventChannelName)
        eventChannel!!.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
    }

    override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding

        val activity = binding.activity
        if (activity != null) {
            val intent = activity.intent
            // Passing true makes the launching intent fill both initialText and latestText.
            // Reattaching after a configuration change does not read the intent again.
            handleIntent(activity, intent, true)
        }

        binding.addOnNewIntentListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        if (activityBinding != null) {
            activityBinding!!.removeOnNewIntentListener(this)
        }
    }

    override fun onDetachedFromActivity() {
        if (activityBinding != null) {
            activityBinding!!.removeOnNewIntentListener(this)
        }
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "getInitialText") {
            result.success(initialText)
        } else if (call.method == "getLatestText") {
            result.success(latestText)
        } else if (call.method == "reset") {
            initialText = null
            latestText = null
            result.success(null)
        } else {
            result.notImplemented()
        }
    }

    private fun handleIntent(context: Context, intent: Intent, initial: Boolean) {
        // Intents without a type are still handled; typed ones must be text
        if (intent.type != null && intent.type?.contains("text") != true) {
            return
        }
        val action = intent.action
        if (action == Intent.ACTION_SEND) {
            // If EXTRA_TEXT is missing, getStringExtra returns null, which overwrites the stored
            // text and is sent to the sink.
            val value = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (initial) {
                initialText = value
            }
            latestText = value
            if (eventSink != null) {
                eventSink!!.success(latestText)
            }
        }
    }

    override fun onListen(arguments: Any?, events: EventSink) {
        // Subscriptions with any other argument are ignored and never receive events.
        if (arguments == "text") {
            eventSink = events
        }
    }

    override fun onCancel(arguments: Any?) {
        if (arguments == "text") {
            eventSink = null
        }
    }

    override fun onNewIntent(@NonNull intent: Intent): Boolean {
        if (activityBinding != null) {
            val activity = activityBinding!!.activity
            if (activity != null) {
                handleIntent(activity, intent, false)
            }
        }
        // Returning false leaves the intent unconsumed, so other new-intent listeners still
        // receive it.
        return false
    }

    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addOnNewIntentListener(this)
    }

}
