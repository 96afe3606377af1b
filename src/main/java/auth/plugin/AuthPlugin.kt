/*
 * Flutter plugin that bridges the method channel "cn_zenrevik_music_plugin" to the DeviceLink SDK.
 * Engine attach stores the application context, a main-looper handler and the channel, and creates
 * the new-intent listener; activity attach then registers that listener on the binding.
 * "startAuth" stores the passed credentials, sets the app id and runs DeviceLink's authorize,
 * answering later from its callback; "isAppInstalled" answers at once. Engine detach clears all of
 * this state.
 */
package auth.plugin

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.login.LoginCallback
import cn.zenrevik.auth.kwauthsdk.core.DeviceLink
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

@Suppress("UNUSED")
class AuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware,
    PluginRegistry.NewIntentListener {
    private var channel: MethodChannel? = null
    private var context: Context? = null
    private var handler: Handler? = null
    private var newIntentListener: PluginRegistry.NewIntentListener? = null
    private var activityBinding: ActivityPluginBinding? = null
    private lateinit var appId: String
    private lateinit var appKey: String
    private lateinit var callbackUrl: String
    private lateinit var dkrUid: String

    companion object

    /**
     * Builds the string sent back to Dart, e.g. success with "abc" gives
     * {"authSuccess":true,"secret":"abc"} and failure gives {"authSuccess":false,"message":"User
     * canceled"}; failures are sent through success, so Dart must check authSuccess.
     */
    private fun generateAuthJson(
        authSuccess: Boolean,
        secret: String = "",
        message: String = ""
    ): String {
        println("generateAuthJson authSuccess:$authSuccess, message:$message")
        return if (authSuccess) {
            JSONObject()
                .put("authSuccess", true)
                .put("secret", secret)
        } else {
            JSONObject()
                .put("authSuccess", false)
                .put("message", message)
        }.toString()
    }

    private fun createNewIntentListener(): PluginRegistry.NewIntentListener {
        return PluginRegistry.NewIntentListener { intent: Intent ->
            handleIntent(intent)
        }
    }

    // 处理跳转到当前页面的请求
    private fun handleIntent(intent: Intent): Boolean {
        // Returning false tells Flutter the intent was not handled, so other listeners still
        // receive it.
        Log.i("CnKuwoMusicPlugin", "handleIntent")
        return false
    }

    /**
     * App是否安装
     */
    private fun isAppInstalled(): Boolean {
        // Without an attached activity the answer is false even if the app is present.
        if (activityBinding == null) {   // 没有检测到当前activity
            return false
        }
        return DeviceLink.getInstance().isAppInstalled(context);
    }

    private fun attachActivityBinding(binding: ActivityPluginBinding?) {
        activityBinding = binding
        // The listener exists only after onAttachedToEngine, so this registration depends on
        // engine attach having run first.
        if (newIntentListener != null && binding != null) {
            binding.addOnNewIntentListener(newIntentListener!!)
        }
    }

    private fun detachActivityBinding() {
        // Unregisters from the old binding before dropping it, so a reattach after a configuration
        // change does not add the listener twice.
        if (newIntentListener != null) {
            activityBinding?.removeOnNewIntentListener(newIntentListener!!)
        }
        activityBinding = null
    }

    private fun reply(result: Result?, message: String) {
        // Cancel and failure both end here as a failure JSON; the null check lets callers pass no
        // Result.
        result?.success(generateAuthJson(false, message = message))
    }

    // 发送登录请求
    private fun startAuthFlow(result: Result?) {
        // 开始登录
        DeviceLink.getInstance().authorize(context, object : LoginCallback {
            override fun onCancel() {
                reply(result, "User canceled")
            }

            override fun onFailed(errorCode: Int, description: String) {
                reply(result, "error code:$errorCode, $description")
            }

            override fun onSuccess(data: String) {
                // The SDK's data string is returned as the secret field of the success JSON.
                result?.success(generateAuthJson(true, data))
            }
        })
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachActivityBinding(binding)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        handler = Handler(Looper.getMainLooper())
        context = flutterPluginBinding.applicationContext

        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn_zenrevik_music_plugin")
        // Calls on this channel now reach onMethodCall; onDetachedFromEngine sets the handler back
        // to null.
        channel!!.setMethodCallHandler(this)

        // 设置 NewIntentListener
        newIntentListener = createNewIntentListener()
    }

    override fun onDetachedFromActivity() {
        detachActivityBinding()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        detachActivityBinding()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the call handler first stops new channel calls before context and channel are
        // cleared.
        channel?.setMethodCallHandler(null)
        newIntentListener = null
        context = null
        channel = null
        activityBinding = null
        // Drops any pending messages on the main-looper handler before releasing it.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "startAuth" -> {
                // Missing arguments become empty strings; the four fields keep the values of the
                // latest startAuth call.
                appId = call.argument("appId") ?: ""
                appKey = call.argument("appKey") ?: ""
                callbackUrl = call.argument("callbackUrl") ?: ""
                dkrUid = call.argument("dkrUid") ?: ""

                Log.d("CnKuwoMusicPlugin", "appId:$appId");

                DeviceLink.getInstance().setAppId(appId)
                // The Result is answered later from the LoginCallback rather than here, so the
                // Dart call stays pending until authorize reports back.
                startAuthFlow(result)
            }

            "isAppInstalled" -> {
                result.success(isAppInstalled())
            }

            else -> {
                // Any other method name reports notImplemented to Dart.
                result.notImplemented()
            }
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        return handleIntent(intent)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachActivityBinding(binding)
    }
}
