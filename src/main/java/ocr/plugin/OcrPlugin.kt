/*
 * Bridges a Flutter method channel to scan sessions that run in the host activity and answer
 * later. onMethodCall stores the call and its Result, builds a ScanSession for the method name,
 * reads the credential and permission-text arguments, and starts the session. The reply is sent
 * afterwards from onActivityResult or onRequestPermissionsResult through the stored Result. The
 * activity lifecycle callbacks bind and release the activity and the listeners, so a scan can
 * start only while an activity is bound. Each answered activity result clears the session, so
 * later results for it are ignored.
 */
package ocr.plugin

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_FIRST_USER
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import app.ocr.ScanHandlerFactory
import app.ocr.ScanSession
import com.torvatec.is_ocr_plugin.common.SigException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import scanconfig.ScanRequestCodes

internal class OcrPlugin : FlutterPlugin, MethodCallHandler, PluginRegistry.ActivityResultListener,
    PluginRegistry.RequestPermissionsResultListener, ActivityAware {
    private var channel: MethodChannel? = null
    /**
     * Both pending fields are set before scanSession in every call, so whenever scanSession is
     * non-null onActivityResult can reply through pendingResult.
     */
    private lateinit var pendingResult: Result
    private lateinit var pendingCall: MethodCall
    /**
     * Replaced on every method call and set to null after an activity result is answered; while it
     * is null onActivityResult ignores every result.
     */
    private var scanSession: ScanSession? = null
    private var activity: Activity? = null
    private var binding: ActivityPluginBinding? = null
    private lateinit var secretId: String
    private lateinit var secretKey: String
    private lateinit var token: String
    private lateinit var idCardSide: String
    private lateinit var permissionsTitle: String
    private lateinit var permissionsContent: String
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "plugins.flutter.io/is_ocr_plugin")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        pendingResult = result
        pendingCall = call
        // 初始化相应的Handler
        scanSession = ScanHandlerFactory.createHandler(call.method)
        // The Result is already stored, but with no activity bound the call is answered
        // notImplemented and no session is started.
        if (activity == null) {
            result.notImplemented()
            return
        }
        // 获取账号及Token设置
        secretId = call.argument<Any>("tmpSecretId").toString()
        secretKey = call.argument<Any>("tmpSecretKey").toString()
        token = call.argument<Any>("token").toString()
        permissionsTitle = call.argument<Any>("permissionsTitle").toString()
        permissionsContent = call.argument<Any>("permissionsContent").toString()
        // 身份证类型，默认拍摄身份证国徽面
        idCardSide =
            if (call.method == "idScan" && call.argument<Any>(
                    "idCardSide"
                ) == "front"
            ) "front" else "back"
        // Only methods listed by ScanRequestCodes.scanMethods start a session. A normal start
        // sends no reply here; the answer comes later through pendingResult.
        if (ScanRequestCodes.scanMethods().contains(call.method)) {
            try {
                scanSession?.start(
                    activity!!,
                    idCardSide,
                    secretId,
                    secretKey,
                    token,
                    permissionsTitle,
                    permissionsContent
                )
            } catch (e: SigException) {
                // Only SigException becomes a channel error, with its eCode as the code string;
                // any other exception propagates out of this method.
                result.error(e.eCode.toString(), e.eDetail, null)
            }
            return
        }
        result.notImplemented()
    }

    /**
     * Acts only on request codes listed by ScanRequestCodes and only while a session exists. It
     * returns true once it has replied through pendingResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var response = false
        // The local copy gives a stable non-null reference for the smart cast, even though
        // scanSession is cleared further down.
        val session = scanSession
        if (ScanRequestCodes.requestCodes()
                .contains(requestCode) && session != null
        ) {
            // request codes 1003 and 1005 are still handled when no result data is returned
            if (data == null && requestCode != 1003 && requestCode != 1005) {
                // For the other codes, a missing Intent is answered as success(null) but reported
                // as not handled.
                scanSession = null
                pendingResult.success(null)
                return false
            }
            response = true
            when (resultCode) {
                RESULT_OK -> {
                    // A null map from the session is passed back as success(null) rather than as
                    // an error.
                    val map = session.parseResult(data, null, "")
                    if (map != null) {
                        pendingResult.success(map)
                    } else {
                        pendingResult.success(null)
                    }
                }
                RESULT_CANCELED -> {
                    val errorCode = session.parseErrorCode(data)
                    // Error code 3001 is answered as success(null). Every other code becomes an
                    // error carrying the localized scan-exception text.
                    if (errorCode != 3001) {
                        pendingResult.error(
                            errorCode.toString(),
                            activity?.getString(StringRes.scan_exception),
                            null
                        )
                    } else {
                        pendingResult.success(null)
                    }
                }
                RESULT_FIRST_USER -> {
                    // With a null Intent both values become the string "null". With an Intent that
                    // lacks the extra, the code falls back to 444.
                    val errorCode = data?.getIntExtra("errorCode", 444).toString()
                    val errorMessage = data?.getStringExtra("errorMessage").toString()
                    pendingResult.error(errorCode, errorMessage, null)
                }
                else -> pendingResult.error(
                    "900",
                    activity?.getString(StringRes.result_code_exception),
                    null
                )
            }
            // Clearing the session after any reply makes later results with the same request codes
            // return false unanswered.
            scanSession = null
        }
        return response
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        // Only request code 2001 is handled, and the method reports false in every case.
        if (requestCode != 2001) return false
        val granted = isPermissionGranted(
            Manifest.permission.CAMERA,
            permissions,
            grantResults
        )
        if (granted) {
            // Replays the stored call with its stored Result, so the whole dispatch runs again,
            // including a fresh session from the factory.
            onMethodCall(pendingCall, pendingResult)
        } else {
            pendingResult.error(
                "901",
                activity?.getString(StringRes.no_camera_permission),
                null
            )
        }
        return false
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        bindActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        releaseActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        bindActivity(binding)
    }

    override fun onDetachedFromActivity() {
        releaseActivity()
    }

    /**
     * Keeps the binding so releaseActivity can unregister from it. Both listeners are added on
     * every attach, including a reattach after a configuration change.
     */
    private fun bindActivity(binding: ActivityPluginBinding) {
        this.binding = binding
        activity = binding.activity
        binding.addActivityResultListener(this)
        binding.addRequestPermissionsResultListener(this)
    }

    /**
     * Unregisters the permission listener and drops the binding and activity. New method calls
     * then answer notImplemented until an activity is bound again.
     */
    private fun releaseActivity() {
        binding?.removeRequestPermissionsResultListener(this)
        binding = null
        activity = null
    }

    /**
     * Looks only at the first entry. Example: [CAMERA] with [PERMISSION_GRANTED] gives true, while
     * an empty array or a different first permission gives false.
     */
    private fun isPermissionGranted(
        curPermission: String,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        return (permissions.isNotEmpty()
                && curPermission == permissions[0] && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }
}
