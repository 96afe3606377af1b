/*
 * Flutter plugin entry point that creates a FileSystemAccessHandler on engine attachment and
 * passes activity bindings to it. On activity attach it registers itself for activity and
 * permission results, and it forwards both kinds of result to the handler. A config-change detach
 * only unregisters the listeners. A full detach also clears the handler's binding and pending
 * replies.
 */
package app.filesystem

import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

class FileSystemAccessPlugin : FlutterPlugin, ActivityAware,
    PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Null before engine attachment and after engine detachment.
     */
    var handler: FileSystemAccessHandler? = null

    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        handler = FileSystemAccessHandler(flutterPluginBinding.applicationContext, flutterPluginBinding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        handler?.detach()
        handler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(this)
        binding.addRequestPermissionsResultListener(this)
        handler?.attachToActivity(binding)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A reattach runs the same registration as a first attach.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        onDetachedFromActivityForConfigChanges()
        handler?.detachFromActivity()
    }

    /**
     * The handler keeps its pending replies, which the recreated activity's results answer.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding?.removeRequestPermissionsResultListener(this)
        activityBinding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // With no handler, every result is reported as consumed.
        return handler?.handleActivityResult(requestCode, resultCode, data) ?: true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        return handler?.handlePermissionResult(requestCode, permissions, grantResults) ?: true
    }
}
