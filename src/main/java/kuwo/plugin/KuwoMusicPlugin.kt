/*
 * Bridges a Flutter method channel to the DeviceLink SDK so Dart code can start an authorization
 * and check whether the authorization app is installed. Attaching to the engine creates the
 * channel, the main-thread handler and one intent listener. Attaching to an activity registers
 * that listener and keeps the binding. A startAuth call stores its four arguments, passes the app
 * id to DeviceLink and then starts the SDK flow. Each SDK callback answers the pending result with
 * a JSON string.
 */
package kuwo.plugin

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import callback.AuthListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject
import sdk.DeviceLink

class KuwoMusicPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware,
    PluginRegistry.NewIntentListener {

    // region 属性
    private var channel: MethodChannel? = null
    private var context: Context? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var newIntentListener: PluginRegistry.NewIntentListener? = null
    private var mainHandler: Handler? = null
    private lateinit var appId: String
    private lateinit var callbackUrl: String
    private lateinit var appKey: String
    private lateinit var dkrUid : String
    companion object {
        private const val TAG = "CnKuwoMusicPlugin"
        private const val METHOD_CHANNEL = "cn_zenrevik_music_plugin"
        private const val METHOD_START_AUTH = "startAuth"
        private const val METHOD_IS_AUTH_APP_INSTALLED = "isAppInstalled"

    }
    // endregion
    // region 生命周期

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mainHandler = Handler(Looper.getMainLooper())

        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, METHOD_CHANNEL).apply {
            setMethodCallHandler(this@KuwoMusicPlugin)
        }
        // The listener is created once per engine attach, so the same instance can later be
        // removed in detachActivityBinding.
        newIntentListener = createIntentListener()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        newIntentListener = null
        context = null
        channel = null
        activityBinding = null
        // Passing null drops every pending callback and message before the handler is released.
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_START_AUTH -> {
                // A missing argument becomes an empty string, and each startAuth call overwrites
                // the values stored by the previous one.
                appId = (call.argument<String>("appId") ?: "").apply  {  }
                appKey = (call.argument<String>("appKey") ?: "").apply  {  }
                callbackUrl = (call.argument<String>("callbackUrl") ?: "").apply {  }
                dkrUid = (call.argument<String>("dkrUid") ?: "").apply {  }

                Log.d(TAG, "appId:$appId")
                // The app id is handed to DeviceLink before startAuthFlow runs, so the SDK has it
                // when authorization begins.
                DeviceLink.getInstance().setAppId(appId)
                startAuthFlow(result)
            }

            METHOD_IS_AUTH_APP_INSTALLED -> {
             // Replies false while no activity is attached, because isAuthAppInstalled only asks
             // DeviceLink when activityBinding is set.
             result.success( isAuthAppInstalled())
            }
            else -> result.notImplemented()
        }

    }

    override fun onNewIntent(intent: Intent): Boolean = handleIntent(intent)

    override fun onAttachedToActivity(binding: ActivityPluginBinding) = attachActivityBinding(binding)

    override fun onDetachedFromActivity() = detachActivityBinding()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = attachActivityBinding(binding)

    override fun onDetachedFromActivityForConfigChanges() = detachActivityBinding()
    // endregion

    // region 私有方法
    private fun createIntentListener(): PluginRegistry.NewIntentListener =
        PluginRegistry.NewIntentListener { handleIntent(it) }

    /**
     * Success yields {"authSuccess":true,"secret":…} and failure yields
     * {"authSuccess":false,"message":…}; org.json drops a key whose value is null.
     */
    private fun buildAuthJson(authSuccess: Boolean, secret: String? = "", message: String? = ""): String {
        println("generateAuthJson authSuccess:$authSuccess, message:$message")
        return if (authSuccess) {
            JSONObject()
                .put("authSuccess", true)
                .put("secret", secret)
                .toString()
        } else {
            JSONObject()
                .put("authSuccess", false)
                .put("message", message)
                .toString()
        }
    }

    /**
     * Returning false leaves the intent unclaimed, so other new-intent listeners still receive it.
     */
    private fun handleIntent(intent: Intent): Boolean {
        Log.i("CnKuwoMusicPlugin", "handleIntent")
        return false
    }

    private fun attachActivityBinding(binding: ActivityPluginBinding) {
        activityBinding = binding
        newIntentListener?.let { binding.addOnNewIntentListener(it) }
    }

    private fun detachActivityBinding() {
        // The listener is removed before the binding is cleared, because clearing activityBinding
        // first would leave nothing to remove it from.
        newIntentListener?.let { activityBinding?.removeOnNewIntentListener(it) }
        activityBinding = null
    }
    // endregion

    // region 授权
    /** 是否安装授权应用 */
    private fun isAuthAppInstalled(): Boolean = activityBinding?.let { DeviceLink.getInstance().isAppInstalled(context) } ?: false
    /**
     * 执行授权操作
     *
     * @param result Flutter 回调结果，用于返回授权过程的结果
     */

    private fun startAuthFlow(result: MethodChannel.Result?) {
        // Success, failure and cancel each answer the same result, so Dart reads the outcome from
        // the authSuccess field rather than from a channel error.
        DeviceLink.getInstance().startAuth(context,object : AuthListener {
            override fun onSuccess(data: String) {
                result?.success(buildAuthJson(true, secret = data ))

            }

            override fun onFailed(errorCode: Int, description: String) {
                // For example, errorCode 3 with description "denied" gives the message "error
                // code:3, denied".
                replyFailure(result, "error code:$errorCode, $description")
            }

            override fun onCancel() {
                replyFailure(result, "User canceled")
            }

            })
    }

    /**
     * Failures are sent through result.success with authSuccess set to false, not through
     * result.error.
     */
    private fun replyFailure(result: MethodChannel.Result?, message: String?) {
        result?.success(buildAuthJson(authSuccess = false, message = message))
    }
    // endregion
}
