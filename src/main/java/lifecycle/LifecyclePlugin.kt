/*
 * Forwards Android activity events to Dart as plain strings over one event channel: the resume and
 * pause of activities, and the user-leave hint as a home-key signal. Attaching to the engine
 * creates the channel and a LifecycleBridge, and detaching disposes of that bridge. Attaching to
 * an activity registers the result and leave-hint listeners plus application-wide lifecycle
 * callbacks, and detaching removes them. Events reach Dart only while a listener is subscribed,
 * because each send goes through the nullable sink.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.PluginRegistry

class LifecyclePlugin : EventChannel.StreamHandler, FlutterPlugin, PluginRegistry.UserLeaveHintListener,
  ActivityAware, PluginRegistry.ActivityResultListener {

  private var eventSink: EventChannel.EventSink? = null

  private var activityBinding: ActivityPluginBinding? = null

  private var lifecycleHandler: LifecycleBridge? = null

  private var activityCallbacks: Application.ActivityLifecycleCallbacks? = null

  /**
   * Reports every activity result as handled by returning true, without reading the request code,
   * result code or data.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {

    return true
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    binding.addActivityResultListener(this)
    binding.addOnUserLeaveHintListener(this)

    // These callbacks are registered on the application, so the resume and pause of any activity
    // in the app are sent, not just those of the bound activity.
    activityCallbacks = object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      override fun onActivityStarted(activity: Activity) {}

      override fun onActivityResumed(activity: Activity) {
        eventSink?.success("androidOnActivityResumed")
      }
      override fun onActivityPaused(activity: Activity) {
        eventSink?.success("androidOnActivityPaused")
      }
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {}
    }
    binding.activity.application.registerActivityLifecycleCallbacks(activityCallbacks)
  }

  /**
   * A configuration change runs the full detach, so the reattach that follows registers the
   * listeners and callbacks again rather than adding a second set.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    activityBinding?.removeActivityResultListener(this)
    activityBinding?.removeOnUserLeaveHintListener(this)
    // Removes the same callbacks object that was created on attach; if no activity was ever
    // attached, the binding is null and this does nothing.
    activityBinding?.activity?.application?.unregisterActivityLifecycleCallbacks(activityCallbacks)
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    // The channel name must match the one the Dart side listens on, or no events arrive.
    val androidKeyForward: EventChannel =
      EventChannel(binding.binaryMessenger, "cn_media_publish_applifecycle")

    androidKeyForward.setStreamHandler(this)

    lifecycleHandler = LifecycleBridge(
      binding.applicationContext,
      binding.binaryMessenger
    )
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    // Disposes of the bridge and clears it, so a later engine attach builds a fresh one.
    lifecycleHandler?.dispose()
    lifecycleHandler = null
  }

  override fun onUserLeaveHint() {
    eventSink?.success("androidHomeKey")
  }

  /**
   * The sink is kept only while Dart listens; events sent before this call or after onCancel are
   * dropped by the null-safe calls.
   */
  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    this.eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    this.eventSink = null

  }
}
