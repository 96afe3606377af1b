/*
 * Bridges a Flutter method channel to the Ximalaya auth SDK on Android. Flutter calls startAuth
 * with a client id, bundle id and callback URL; the plugin builds an AuthInfo and AuthManager,
 * checks that the Ximalaya app is installed, and asks the manager to authorize. The isAppInstalled
 * call only reports a package lookup. SDK callbacks and activity results come back through
 * AuthCallback and onActivityResult, and each auth reply is posted to the main thread and written
 * to the one stored pendingResult as a JSON string. Engine attach must come first, because it
 * creates the handler and context that later steps need.
 */
package velretec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import authhandler.AuthManager
import authlistener.AuthCallback
import authmodel.AuthInfo
import authmodel.AuthToken
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import util.log.LogUtil
import org.json.JSONObject

class XimalayaAuthPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  /**
   * Result of the latest startAuth call. Auth replies go here, including replies posted later from
   * auth callbacks, so a newer startAuth replaces the older target.
   */
  private var pendingResult: Result? = null

  private var appContext: Context? = null
  private var flutterBinding: FlutterPlugin.FlutterPluginBinding? = null
  private var mainHandler: Handler? = null
  /**
   * Both the info and the manager are rebuilt on every startAuth call from that call's arguments.
   */
  private var authInfo: AuthInfo? = null
  private var authManager: AuthManager? = null
  /**
   * The binding is kept so the same listener can be removed from it on detach.
   */
  private var activityBinding: ActivityPluginBinding? = null
  private var activity: Activity? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // Flutter Result replies must be made on the platform thread, so every auth reply is posted
    // through this main-looper handler.
    mainHandler = Handler(Looper.getMainLooper())
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
    channel.setMethodCallHandler(this)
    flutterBinding = flutterPluginBinding
    appContext = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      START_AUTH -> {
        // Only startAuth is stored, so that asynchronous auth callbacks can reply on it after this
        // method returns; an earlier auth call is answered as canceled first.
        val previousResult = pendingResult
        pendingResult = result
        runOnMainThread { previousResult?.success(buildResultJson(authSuccess = false, message = "canceled")) }
        // Missing channel arguments become empty strings, not null, before they reach AuthInfo.
        val apiKey = call.argument<String>("clientId") ?: ""
        val packageId = call.argument<String>("clientBundleId") ?: ""
        val redirectUri = call.argument<String>("callbackURL") ?: ""
        LogUtil.logDebug(PLUGIN_NAME, "appKey: $apiKey, packageId: $packageId, redirectUri: $redirectUri")
        createAuthInfo(apiKey, packageId, redirectUri)
        startAuthFlow()
      }
      // This answers at once on the calling thread and does not touch pendingResult.
      IS_APP_INSTALLED -> {
        result.success(isXimalayaInstalled())
      }

      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    flutterBinding = null
    // Replies still queued on the handler are dropped here, and later runOnMainThread calls post
    // nothing because the handler is null.
    mainHandler?.removeCallbacksAndMessages(null)
    mainHandler = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    attachActivity(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    detachActivity()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    attachActivity(binding)
  }

  override fun onDetachedFromActivity() {
    detachActivity()
    // A full detach, unlike a configuration change, drops the manager, so the next startAuth
    // builds one for whatever activity is attached then.
    authManager = null
  }

  private fun handleAuthResult(bundle: Bundle?) {
    val authToken = AuthToken.fromBundle(bundle)
    if (authToken.isValid()) {
      // The token's expiresAt is divided by 1000 before it is turned into the string that is sent
      // to Flutter.
      var expiresAt = (authToken.expiresAt / 1000).toString()
      runOnMainThread {
        replyAuthSuccess(authToken, expiresAt)
      }
    } else {
      runOnMainThread {
        replyTokenInvalid()
      }
    }
  }

  /**
   * 构造统一的结果json字符串
   */
  private fun buildResultJson(
    authSuccess: Boolean,
    accessToken: String = "",
    refreshToken: String = "",
    uid:String = "",
    expiresAt: String = "",
    deviceId: String = "",
    message: String = "",
  ): String {
    // A success reply carries six keys, and a failure carries only authSuccess and message, e.g.
    // {"authSuccess":false,"message":"canceled"}.
    return if (authSuccess) {
      JSONObject()
        .put("authSuccess", authSuccess)
        .put("accessToken", accessToken)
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

  /**
   * Flutter rejects a second reply on the same Result with IllegalStateException, and
   * pendingResult is not cleared after a reply, so such a throw is only logged.
   */
  private fun invokeIgnoringIllegalState(action: () -> Unit) {
    try {
      action.invoke()
    } catch (e: IllegalStateException) {
      Log.d(PLUGIN_NAME, "ignoreIllegalState $e")
    }
  }

  /**
   * Does nothing without an application context. If construction throws, authManager is cleared.
   */
  private fun createAuthInfo(apiKey: String, packageId: String, redirectUri: String) {
    appContext?.let {
      try {
        // The same apiKey is passed in both the second and the last argument positions.
        authInfo = AuthInfo(it, apiKey, packageId, redirectUri, apiKey)
        // The manager gets whatever activity is attached at this moment, which may be null if no
        // activity has attached yet.
        authManager = AuthManager(activity, authInfo)
      } catch (e: Exception) {
        Log.d(PLUGIN_NAME, "create XmlyAuthInfo exception ${e.message}")
        authManager = null
      }
    }
  }

  private fun isXimalayaInstalled(): Boolean {
    // After engine detach there is no context, so the app is reported as not installed.
    val context = flutterBinding?.applicationContext ?: return false
    val packageInfo = try {
      // A NameNotFoundException from the lookup means the package is absent, and it is turned into
      // null and so into false.
      context.packageManager.getPackageInfo("com.ximalaya.ting.android", PackageManager.GET_ACTIVITIES)
    } catch (_: PackageManager.NameNotFoundException) {
      null
    }
    return packageInfo != null
  }

  private fun attachActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    // The activity and the result listener are set only once onAttachedToEngine has supplied the
    // application context.
    appContext?.run {
      activity = binding.activity
      binding.addActivityResultListener(this@XimalayaAuthPlugin)
    }
  }

  private fun detachActivity() {
    activityBinding?.removeActivityResultListener(this)
    // The manager is kept across configuration changes, so the auth result still reaches it after
    // reattach.
    activityBinding = null
  }

  /**
   * 发起喜马拉雅授权，未安装时直接返回失败
   */
  private fun startAuthFlow() {
    // If the app is not installed, authorize is never called and the caller gets "ximalaya not
    // installed".
    if (isXimalayaInstalled()) {
      if (authManager == null) {
        // This covers createAuthInfo having failed, or having been skipped for lack of a context.
        runOnMainThread { pendingResult?.success(buildResultJson(authSuccess = false, message = "auth manager unavailable")) }
        return
      }
      authManager?.authorize(object : AuthCallback {
        override fun onComplete(bundle: Bundle) {
          Log.d(PLUGIN_NAME, "onComplete")
          handleAuthResult(bundle)
        }

        override fun onXmlyException(error: XmlyException) {
          Log.d(PLUGIN_NAME, "onXmlyException ${error.message}")
          // Auth exceptions report their code and description, while any other SDK exception
          // reports its message, which becomes "null" if absent.
          if (error is XmlyAuthException) {
            runOnMainThread { replyAuthError(error) }
          } else {
            runOnMainThread {replyXmlyError(error)}
          }
        }

        override fun onCancel() {
          Log.d(PLUGIN_NAME, "onCancel")
          runOnMainThread { replyCanceled() }
        }
      })
    } else {
      runOnMainThread { replyNotInstalled() }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    LogUtil.logDebug(PLUGIN_NAME, "requestCode: $requestCode, resultCode: $resultCode, data: ${data.toString()}")
    // It returns true only for XMLY_AUTH_CODE with a manager present, so other request codes stay
    // free for other listeners.
    return if (authManager != null) {
      return if (requestCode == XMLY_AUTH_CODE) {
        authManager?.handleActivityResult(requestCode, resultCode, data)
        true
      } else {
        false
      }
    } else {
      false
    }
  }

  // 切到主线程执行，并忽略执行中的 IllegalStateException
  private fun runOnMainThread(action: () -> Unit) {
    Log.d(PLUGIN_NAME, "runOnMainThread $action")
    // With no handler the action is dropped silently, and pendingResult gets no answer.
    mainHandler?.post { invokeIgnoringIllegalState(action) }
  }

  private fun replyAuthSuccess(authToken: AuthToken, expiresAt: String) {
    pendingResult?.success(
      buildResultJson(
        authSuccess = true,
        accessToken = authToken.token,
        refreshToken = authToken.refreshToken,
        uid = authToken.uid,
        deviceId = authToken.deviceId,
        expiresAt = expiresAt,
      )
    )
  }

  private fun replyTokenInvalid() {
    pendingResult?.success(
      buildResultJson(
        authSuccess = false,
        message = "access token session invalid",
      )
    )
  }

  private fun replyAuthError(error: XmlyException) {
    // The cast holds because only onXmlyException calls this, and only after checking that the
    // error is an XmlyAuthException.
    val message = "error code: ${(error as XmlyAuthException).errorCode} error mErrorDesc: ${error.errorDesc}"
    pendingResult?.success(
      buildResultJson(
        authSuccess = false,
        message = message,
      )
    )
  }

  private fun replyXmlyError(error: XmlyException) {
    pendingResult?.success(
      buildResultJson(
        authSuccess = false,
        message = error.message.toString(),
      )
    )
  }
  private fun replyNotInstalled() {
    pendingResult?.success(
      buildResultJson(
        authSuccess = false,
        message = "ximalaya not installed",
      )
    )
  }

  private fun replyCanceled() {
    pendingResult?.success(
      buildResultJson(
        authSuccess = false,
        message = "canceled",
      )
    )
  }

  companion object {
    private const val PLUGIN_NAME = "CnXimalyaPlugin"
    private const val CHANNEL_NAME = "cn_ximalya_plugin"
    private const val START_AUTH = "startAuth"
    private const val IS_APP_INSTALLED = "isAppInstalled"
    /**
     * This is the request code that onActivityResult treats as the auth flow's result and forwards
     * to the manager.
     */
    private const val XMLY_AUTH_CODE = 4096
  }
}
