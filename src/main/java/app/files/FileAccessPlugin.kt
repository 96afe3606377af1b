/*
 * Flutter plugin entry point that creates a FileAccessHandler for each engine attachment and
 * passes it the activity binding plus the activity-result and permission callbacks.
 * onAttachedToEngine must run before activity attachment, or the handler is null and the binding
 * is not passed on. A config-change reattach goes through the normal attach path again, which
 * registers the listeners on the new binding.
 */
package app.files

import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

class FileAccessPlugin: FlutterPlugin, ActivityAware, PluginRegistry.RequestPermissionsResultListener, PluginRegistry.ActivityResultListener {

  private var handler: FileAccessHandler? = null
  private var activityBinding: ActivityPluginBinding? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val context = flutterPluginBinding.applicationContext
    val messenger = flutterPluginBinding.binaryMessenger
    handler = FileAccessHandler(context, messenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // 释放handler持有的资源
    handler?.dispose()
    handler = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    binding.addActivityResultListener(this)
    binding.addRequestPermissionsResultListener(this)
    handler?.attachBinding(binding)
  }

  /**
   * The activity-result listener is removed and the handler loses its activity, so pending picks
   * cannot open the picker.
   */
  override fun onDetachedFromActivity() {
    activityBinding?.removeActivityResultListener(this)
    handler?.detachBinding()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    // With no handler, true is returned, so the callback counts as consumed.
    return handler?.handlePermissionResult(requestCode, permissions, grantResults) ?: true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    return handler?.handleActivityResult(requestCode, resultCode, data) ?: true
  }
}
