/*
 * Connects a Flutter method channel named cn_ximalya_plugin to an authorization flow. startAuth
 * stores the caller's Result and builds authInfo and authManager from the call's arguments.
 * startAuthorization then checks that the com.ximalaya.ting.android package is installed and hands
 * a listener to authManager.a. The listener's callbacks and onActivityResult (request code 4096)
 * end in JSON replies from buildResultJson, posted through runOnMainThread. Engine attach must
 * come first: it sets context, pluginBinding and mainHandler, and without mainHandler every posted
 * reply is dropped. Activity attach supplies the activity given to authManager and registers the
 * activity-result listener.
 */
package app.ximalaya.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

class VelreTec : FlutterPlugin, MethodChannel.MethodCallHandler,
    ActivityAware, PluginRegistry.ActivityResultListener {

    private lateinit var channel: MethodChannel

    private var context: Context? = null
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var activity: Activity? = null
    /**
     * Rebuilt by createAuthInfo on each startAuth. It is null when creation failed or after
     * onDetachedFromActivity; then startAuthorization replies with failure and onActivityResult
     * returns false.
     */
    private var authManager: su.a_2? = null


    /**
     * Result of the latest startAuth call; every auth reply, success or failure, is sent through
     * it.
     */
    private var ximalayaAuthResult: MethodChannel.Result? = null
    private var mainHandler: Handler? = null

    private var authInfo: tu.b_2? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mainHandler = Handler(Looper.getMainLooper())
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "cn_ximalya_plugin"
        )
        channel.setMethodCallHandler(this)
        pluginBinding = flutterPluginBinding
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only startAuth replaces the stored result; an earlier auth call is answered as canceled
        // first.
        if (call.method == "startAuth") {
            // Captured before the field is overwritten so the canceled reply reaches the old
            // caller and not the new one.
            val previousResult = ximalayaAuthResult
            ximalayaAuthResult = result
            runOnMainThread {
                previousResult?.success(buildResultJson(false, message = "canceled"))
            }
            // Missing arguments become empty strings and are still passed on to createAuthInfo.
            val appKey = call.argument<String>("clientId") ?: "";
            val packageId = call.argument<String>("clientBundleId") ?: "";
            val redirectUri = call.argument<String>("callbackURL") ?: "";
            uu.b_2.a(
                TAG,
                "appKey: $appKey, packageId: $packageId, redirectUri: $redirectUri"
            )
            createAuthInfo(appKey, packageId, redirectUri)
            startAuthorization()
            return
        }

        if (call.method == "isAppInstalled") {
            // Replies with a plain Boolean, not JSON, and directly rather than through
            // runOnMainThread.
            result.success(isXimalayaInstalled())
            return
        }


        result.notImplemented()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        pluginBinding = null
        // Drops replies that are still queued; with mainHandler null, any later runOnMainThread
        // call does nothing.
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onDetachedFromActivity() {
        detachBinding()
        // Only a full detach drops authManager; the next startAuth builds a new one in
        // createAuthInfo.
        authManager = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        detachBinding()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    private fun attachBinding(binding: ActivityPluginBinding) {
        activityBinding = binding
        // The activity and the result listener are taken only once onAttachedToEngine has set
        // context; otherwise only activityBinding is stored.
        if (context != null) {
            activity = binding.activity
            binding.addActivityResultListener(this)
        }
    }

    private fun detachBinding() {
        if (activityBinding != null) {
            activityBinding?.removeActivityResultListener(this)
        }
        // authManager is kept across configuration changes, so the auth result still reaches it
        // after reattach.
        activityBinding = null
    }

    private fun startAuthorization() {
        // The install check runs before authManager is used, so a missing app is reported even
        // when authManager exists.
        if (!isXimalayaInstalled()) {
            runOnMainThread {
                ximalayaAuthResult?.success(
                    buildResultJson(
                        false,
                        message = "ximalaya not installed"
                    )
                )
            }
            return
        }
        // If authManager is null here, because there was no context or creation failed, the call
        // is answered as failed.
        if (authManager == null) {
            runOnMainThread {
                ximalayaAuthResult?.success(buildResultJson(false, message = "auth manager unavailable"))
            }
            return
        }
        authManager?.a(
            object : pu.a_2 {

                override fun a(auth: Bundle) {
                    Log.d(TAG, "onComplete")
                    handleAuthResult(auth)
                }

                override fun b(e: XmlyException) {
                    Log.d(TAG, "onXmlyException ${e.message}")
                    // An XmlyAuthException sends its code and description as "error code: <code>
                    // error mErrorDesc: <desc>". Any other exception sends e.message.toString(),
                    // which is the text "null" when the message is null.
                    when (e) {
                        is XmlyAuthException
                        -> {
                            runOnMainThread {
                                ximalayaAuthResult?.success(
                                    buildResultJson(
                                        false,
                                        message = "error code: " + (e as XmlyAuthException).errorCode + " error mErrorDesc: " + (e as XmlyAuthException).errorDesc
                                    )
                                )
                            }
                        }
                        else -> {
                            runOnMainThread {
                                ximalayaAuthResult?.success(
                                    buildResultJson(
                                        false,
                                        message = e.message.toString()
                                    )
                                )

                            }
                        }
                    }


                }

                override fun onCancel() {
                    Log.d(TAG, "onCancel")
                    runOnMainThread {
                        ximalayaAuthResult?.success(
                            buildResultJson(
                                false,
                                message = "canceled"
                            )
                        )
                    }

                }
            }
        )
    }

    /**
     * Posts the action to the main looper. An IllegalStateException thrown by the action, such as
     * from replying twice to one Result, is logged and swallowed. If mainHandler is null, the
     * action is silently skipped.
     */
    private fun runOnMainThread(action: () -> Unit) {
        Log.d(TAG, "runOnMainThread $action")
        mainHandler?.post {
            try {
                action.invoke()
            } catch (ignored: IllegalStateException) {
                Log.d(TAG, "ignoreIllegalState $ignored")
            }
        }
    }


    /**
     * On success the JSON has six fields, and unset ones default to "". On failure it has only
     * authSuccess and message; for example buildResultJson(false, message = "canceled") gives
     * {"authSuccess":false,"message":"canceled"}.
     */
    fun buildResultJson(
        authSuccess:
        Boolean, token: String = "",
        refreshToken: String = "",
        uid: String = "",
        expiresAt: String = "",
        deviceId: String = "",
        message: String = ""
    ): String {
        return if (authSuccess) {
            JSONObject()
                .put("authSuccess", authSuccess)
                .put("accessToken", token)
                .put("refreshToken", refreshToken)
                .put("uid", uid)
                .put("expiresAt", expiresAt)
                .put("deviceId", deviceId)
                .toString()
        } else {
            JSONObject()
                .put("authSuccess", authSuccess)
                .put("message", message)
                .toString()
        }
    }


    private fun createAuthInfo(appKey: String, packageId: String, redirectUri: String) {
        // With no context, nothing is built and authManager keeps its earlier value.
        context?.let {
            try {
                // appKey fills both the second and the last constructor argument.
                authInfo = tu.b_2(
                    it, appKey, packageId,
                    redirectUri, appKey
                )
                // activity is passed as is, and it is null when no activity has been attached.
                authManager = su.a_2(activity, authInfo)
            } catch (e: Exception) {
                Log.d(
                    TAG,
                    "create XmlyAuthInfo exception " + e.message
                )
                authManager = null
            }
        }
    }

    // 判断是否安装了喜马拉雅
    fun isXimalayaInstalled(): Boolean {
        // Reports false while the plugin is detached from the engine, because pluginBinding is
        // then null.
        pluginBinding?.let {
            var packageInfo: PackageInfo? = null
            try {
                packageInfo =
                    it.applicationContext.packageManager.getPackageInfo(
                        "com.ximalaya.ting.android",
                        PackageManager.GET_ACTIVITIES
                    )
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return packageInfo != null
        }
        return false
    }

    fun handleAuthResult(auth: Bundle) {
        // The Bundle from the listener's a callback is turned into an object whose h() decides
        // success.
        val result = tu.a_2.i(auth)
        if (result.h()) { // 授权成功
            // Integer division drops the last three digits; for example 90500 becomes "90". This
            // value is computed before posting, while the other fields are read inside the posted
            // block.
            val expiresAt = (result.b() / 1000).toString()
            runOnMainThread {
                val token = result.f()
                val refreshToken = result.c()
                val deviceId = result.a()
                val uid = result.g()
                ximalayaAuthResult?.success(
                    buildResultJson(
                        true,
                        token = token,
                        refreshToken = refreshToken,
                        uid = uid,
                        expiresAt = expiresAt,
                        deviceId = deviceId
                    )
                )

            }
        } else { // 授权失败
            runOnMainThread {
                ximalayaAuthResult?.success(
                    buildResultJson(
                        false,
                        message =
                        "access token session invalid"
                    )
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        uu.b_2.a(
            TAG,
            "requestCode: $requestCode, resultCode: $resultCode, data: $data"
        )
        authManager?.let {
            // Only request code 4096 is forwarded to authManager.b and reported as handled.
            if (requestCode == 4096) {
                it.b(requestCode, resultCode, data)
                return true
            }
        }
        // Returning false lets Flutter offer the result to other registered listeners.
        return false
    }

    companion object {
        private const val TAG = "CnXimalyaPlugin"
    }
}
