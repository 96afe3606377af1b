/*
 * Flutter plugin that serves two channel methods: one reports whether the device runs Android 13
 * or later, and the other captures a photo or video and sends back its path. A photo goes through
 * CameraCaptureHelper, whose callback answers the Flutter caller. A video launches
 * VideoRecordActivity with request code 1002, and onActivityResult answers. The caller's Result is
 * kept in pendingResult until one of these paths replies. The capture helper and the result
 * listener exist only while an activity is attached, so capture calls made without an activity do
 * nothing.
 */
package app.photowall

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import app.camera.CameraCaptureHelper
import com.example.cn_photo_wall.camera.VideoRecordActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry

/** CnPhotoWallPlugin */
class PhotoWallPlugin : FlutterPlugin, MethodCallHandler, ActivityAware,
    PluginRegistry.ActivityResultListener {
    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var mChannel: MethodChannel
    /**
     * Set in onAttachedToActivity and cleared on detach; while it is null, calls that use the
     * activity are skipped.
     */
    internal var activityBinding: ActivityPluginBinding? = null

    /**
     * Result of the latest pickImageOrVideo call; a new call replaces it, so only the latest
     * caller gets the reply.
     */
    private var pendingResult: MethodChannel.Result? = null

    companion object {
    }

    /**
     * Built for each attached activity and null otherwise, so startCamera is skipped when no
     * activity is attached.
     */
    private var captureController: CameraCaptureHelper? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Flutter routes calls by channel name, so the Dart side must use this exact string.
        mChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "plugins.flutter.io/cn_photo_wall")
        mChannel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        mChannel.setMethodCallHandler(null)
        pendingResult = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "pickImageOrVideo") {
                Log.d("CnPhotoWallPlugin", "setup :" + call.arguments)
                pendingResult = result

                val parameters = call.arguments<HashMap<String, Any>>()
                // Missing arguments fall back to the strings "0" and "5" and to false.
                val cameraDirection = parameters?.get("cameraDirection") ?: "0"
                val maxDuration = parameters?.get("maxDuration") ?: "5"
                val takePhoto = parameters?.get("isTakeImage") ?: false
                // The value is of type Any, so only a Boolean true selects the photo path.
                if (takePhoto == true) {
                    // Only an Int 1 counts as true here; the string default "0" never matches.
                    captureController?.startCamera(cameraDirection == 1)
                } else {
                    //open the android video record.
                    val intent = Intent(activityBinding?.activity, VideoRecordActivity::class.java)
                    // The value is passed through its text before toInt, so both 1 and "1" become
                    // 1. Text that is not a number throws NumberFormatException.
                    intent.putExtra("cameraDirection", "$cameraDirection".toInt())
                    intent.putExtra("maxDuration", "$maxDuration".toInt())
                    // Request code 1002 is matched in onActivityResult. If there is no activity,
                    // nothing launches and the pending result gets no reply.
                    activityBinding?.activity?.startActivityForResult(intent, 1002)
                }
        } else if (call.method == "isAndroidTiramisuOrLater") {
            // TIRAMISU is API level 33 (Android 13).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.success(true)
            } else {
                result.success(false)
            }
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        captureController = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A configuration change runs the full attach, so the listener and the capture helper are
        // rebuilt for the new activity.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Mirrors the full detach, so the old activity's listener and helper are released.
        onDetachedFromActivity()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // Registering the listener is what delivers the 1002 and 1003 results to onActivityResult.
        binding?.addActivityResultListener(this)
        // The helper reports paths through dispatchPathResult and not straight to Flutter.
        captureController = activityBinding?.activity?.let { activity ->
            CameraCaptureHelper(activity) { path -> dispatchPathResult(path) }
        }
    }

    // A blank path is dropped without a reply; a null path is still delivered.
    private fun dispatchPathResult(path: String?) {
        if (path != null && path.isBlank()) return
        // Flutter expects channel replies on the main thread, and capture callbacks may arrive on
        // other threads.
        activityBinding?.activity?.runOnUiThread {
            replyWithPath(path)
        }
    }

    private fun replyWithPath(path: String?) {
        pendingResult?.success(path)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when (requestCode) {
            1002 -> {
                // On success the "path" extra is sent even if it is missing, which gives null. Any
                // other result code sends null and returns false, so the result is not claimed as
                // handled.
                if (resultCode == Activity.RESULT_OK) {
                    val path = data?.getStringExtra("path")
                    pendingResult?.success(path)
                    true
                } else {
                    pendingResult?.success(null)
                    false
                }
            }

            1003 -> {
                try {
                    // Request code 1003 goes to the capture helper, and its reply reaches Flutter
                    // later through the path callback. Exceptions are only printed, and the result
                    // is still claimed as handled.
                    captureController?.handleResult(resultCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                true
            }

            else -> false
        }
    }

}
