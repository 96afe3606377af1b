/*
 * Connects a Flutter method channel to native OCR scan screens. A call picks a launcher by method
 * name, stores the call and its result, reads credentials and prompt texts from the arguments, and
 * starts the scan on the attached activity. Dart gets its answer later: onActivityResult turns the
 * returned intent into a success or error on the stored result, and onRequestPermissionsResult
 * replays the stored call once camera access is granted. Only one pair of pending fields exists,
 * so a new call made before the previous scan returns replaces the result that the earlier scan
 * will answer.
 */
package app.ocr.plugin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.torvatec.is_ocr_plugin.common.SigException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import scan.codes.ScanCodes
import ocr.scan.ScanLauncher
import ocr.scan.ScanLauncherFactory

/**
 * Flutter plugin for OCR integration
 */
class OcrPlugin : FlutterPlugin, MethodChannel.MethodCallHandler,
    ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Set only while an activity is attached; while it is null, onMethodCall answers
     * notImplemented.
     */
    private var activity: Activity? = null
    private var channel: MethodChannel? = null
    private var binding: ActivityPluginBinding? = null
    /**
     * Launcher for the scan in progress. onActivityResult handles results only while it is
     * non-null and clears it after answering, so each scan is answered at most once.
     */
    private var scanner: ScanLauncher? = null
    /**
     * Kept from the latest call so the activity and permission callbacks can answer it after
     * onMethodCall returns.
     */
    private lateinit var pendingResult: MethodChannel.Result
    private lateinit var pendingCall: MethodCall

    // OCR configuration parameters
    private lateinit var secretId: String
    private lateinit var secretKey: String
    private lateinit var token: String
    private lateinit var idCardSide: String
    private lateinit var permissionsTitle: String
    private lateinit var permissionsContent: String

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "plugins.flutter.io/is_ocr_plugin")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onDetachedFromActivity() {
        detachBinding()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        detachBinding()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        pendingResult = result
        pendingCall = call

        scanner = ScanLauncherFactory.createLauncher(call.method)

        // Validate activity is available
        if (activity == null) {
            result.notImplemented()
            return
        }

        // Extract OCR configuration parameters
        secretId = call.argument<Any>("tmpSecretId").toString()
        secretKey = call.argument<Any>("tmpSecretKey").toString()
        token = call.argument<Any>("token").toString()
        permissionsTitle = call.argument<Any>("permissionsTitle").toString()
        permissionsContent = call.argument<Any>("permissionsContent").toString()

        // Determine ID card side (front or back)
        idCardSide = if (call.method == "idScan" && call.argument<Any>("idCardSide") == "front") {
            "front"
        } else {
            "back"
        }

        // Only method names listed in ScanCodes.scanTypes launch a scan. A SigException from
        // launching is answered at once with its code and detail; otherwise the result is answered
        // later in onActivityResult.
        if (ScanCodes.scanTypes.contains(call.method)) {
            try {
                scanner?.launch(
                    activity!!,
                    idCardSide,
                    secretId,
                    secretKey,
                    token,
                    permissionsTitle,
                    permissionsContent
                )
            } catch (e: SigException) {
                result.error(e.eCode.toString(), e.eDetail, null)
            }
        } else {
            result.notImplemented()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false for other request codes, or when no scan is pending, leaves the result
        // to other registered listeners.
        if (ScanCodes.allowedCodes.contains(requestCode) && scanner != null) {
            // Report an empty result when no data came back, except for request codes 1003 and 1005
            if (data == null && requestCode != 1003 && requestCode != 1005) {
                scanner = null
                pendingResult.success(null)
                return false
            }

            when (resultCode) {
                Activity.RESULT_OK -> {
                    // When parseResult yields null, Dart receives null.
                    val map = scanner?.parseResult(data, null, "")
                    if (map != null) {
                        pendingResult.success(map)
                    } else {
                        pendingResult.success(null)
                    }
                }

                Activity.RESULT_CANCELED -> {
                    // The intent can be null here only for request codes 1003 and 1005, and a null
                    // errorCode is sent as the text "null".
                    val errorCode = scanner?.getErrorCode(data)

                    // 3001 is not reported to Flutter as an error
                    if (errorCode != null && errorCode == 3001) {
                        pendingResult.success(null)
                    } else {
                        pendingResult.error(
                            errorCode.toString(),
                            activity?.getString(ScanResources.scan_exception),
                            null
                        )
                    }
                }

                // Result code 1 carries its own errorCode extra, which defaults to 444 when
                // absent, and an errorMessage extra; with no intent, both become the text "null".
                1 -> {
                    val errorCode = data?.getIntExtra("errorCode", 444).toString()
                    val error = data?.getStringExtra("errorMessage").toString()
                    pendingResult.error(errorCode, error, null)
                }

                else -> {
                    // Any other result code is reported with the fixed code 900.
                    pendingResult.error(
                        "900",
                        activity?.getString(ScanResources.result_code_exception),
                        null
                    )
                }
            }
            scanner = null
        } else {
            return false
        }

        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Only request code 2001 is handled. On grant, the stored call runs again with its stored
        // result; on denial, that result gets error 901. The method returns false in every case.
        if (requestCode == 2001) {
            val isCameraPermission = Manifest.permission.CAMERA
            if (isPermissionGranted(isCameraPermission, permissions, grantResults)) {
                onMethodCall(pendingCall, pendingResult)
            } else {
                pendingResult.error(
                    "901",
                    activity?.getString(ScanResources.no_camera_permission),
                    null
                )
            }
        }
        return false
    }

    /**
     * Registers for both activity results and permission results so that scans launched from
     * onMethodCall are answered here.
     */
    private fun attachBinding(binding: ActivityPluginBinding) {
        this.binding = binding
        activity = binding.activity
        binding.addActivityResultListener(this)
        binding.addRequestPermissionsResultListener(this)
    }

    /**
     * Clearing activity makes later calls answer notImplemented until an activity is attached
     * again.
     */
    private fun detachBinding() {
        this.binding?.removeRequestPermissionsResultListener(this)
        binding = null
        activity = null
    }

    private fun isPermissionGranted(
        permission: String,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Looks only at the first requested permission and its first grant entry; an empty
        // permissions array yields false.
        return permissions.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                permission == permissions[0]
    }
}
