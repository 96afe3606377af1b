/*
 * Bridges a Flutter method channel to an external music app's authorization flow on Android. A
 * startAuth call stores its Result and binds the app's API service, starting the app process and
 * retrying the bind if that is refused. It then sends a "hi" call followed by a signed verify
 * request. The app's answers come back as deep links under a package-derived callback prefix, and
 * handleIntent routes them either into startAidlAuth or into a failure reply. startAidlAuth sends
 * an encrypted requestAuth call and decrypts and signature-checks the reply before openId and
 * openToken reach Flutter. Every outcome is posted to the main-looper handler and sent as a JSON
 * string through success().
 */
package app.qqmusic

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

import org.json.JSONObject
import org.json.JSONTokener

import qqmusicapi.ApiCallback
import qqmusicapi.QqMusicApi
import qqmusicapi.QqMusicIntents

/** CnQqMusicPlugin */
class QqMusicPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.NewIntentListener,
    ServiceConnection {
  companion object {
    private const val TAG = "CnQqMusicPlugin"
  }

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  /// 通道
  private var channel : MethodChannel? = null
  /// 上下文
  private var context: Context? = null
  /// 意图监听
  private var intentListener: PluginRegistry.NewIntentListener? = null
  /// 活动绑定
  private var activityBinding: ActivityPluginBinding? = null
  /**
   * 服务绑定
   */
  private var serviceBound = false
  /**
   * Assigned only in onServiceConnected, so until the service connects the calls through it do
   * nothing.
   */
  private var api: QqMusicApi? = null

  private var pendingResult: Result? = null
  /**
   * Created on engine attach and bound to the main looper. All replies and delayed retries go
   * through it, so once it is nulled on detach they are dropped.
   */
  private var handler: Handler? = null
  /**
   * 重试绑定次数
   */
  private var retryCount = 0
  /**
   * Allows one delayed restart of the whole flow per startAuth call; the second error is sent to
   * Flutter.
   */
  private var authRetried = false

  private lateinit var appId: String;

  /**
   * Used both to sign outgoing nonces and to decrypt the requestAuth reply.
   */
  private lateinit var privateKey: String;

  private lateinit var publicKey: String;

  /**
   * While this is empty, handleIntent ignores every intent, so it must be filled before any
   * callback link can be handled.
   */
  private var callbackPrefix: String = ""

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    handler = Handler(Looper.getMainLooper())
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn_qq_music_plugin")
    channel?.setMethodCallHandler(this)
    // The listener is created here but only registered once an activity attaches.
    intentListener = createIntentListener()
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Only startAuth stores its Result, so the latest startAuth call receives the asynchronous
    // auth reply. Auth outcomes, including failures, are sent through success() as JSON.
    when (call.method) {
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      "isAppInstalled" -> result.success(isQqMusicInstalled())
      "startAuth" -> {
        // Missing arguments become empty strings instead of failing the call.
        appId = call.argument<String>("openAppId") ?: ""
        privateKey = call.argument<String>("openAppPrivateKey") ?: ""
        publicKey = call.argument<String>("openAppPublicKey") ?: ""
        Log.d(TAG, "appId:${appId}");
        authRetried = false
        retryCount = 0
        pendingResult = result
        startAuthFlow()
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel?.setMethodCallHandler(null)
    intentListener = null
    context = null
    channel = null
    activityBinding = null
    pendingResult = null
    // Removing queued callbacks stops pending bind retries and replies after detach.
    handler?.removeCallbacksAndMessages(null)
    handler = null
  }

  private fun isQqMusicInstalled(): Boolean {
    // Returns false whenever no activity is attached, because the lookup uses the activity's
    // PackageManager. A NameNotFoundException means the package is absent.
    return activityBinding?.let { binding ->
      val packageInfo = try {
        binding.activity.packageManager.getPackageInfo("com.tencent.qqmusic", PackageManager.GET_ACTIVITIES)
      } catch (e: PackageManager.NameNotFoundException) {
        null
      }
      packageInfo != null
    } ?: false
  }

  private fun createIntentListener(): PluginRegistry.NewIntentListener {
    return PluginRegistry.NewIntentListener { intent -> handleIntent(intent) }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    attachBinding(binding)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    detachBinding()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    attachBinding(binding)
  }

  override fun onDetachedFromActivity() {
    detachBinding()
  }

  private fun attachBinding(binding: ActivityPluginBinding) {
    activityBinding = binding
    // Paired with detachBinding, so the listener follows the current activity across configuration
    // changes.
    intentListener?.let(binding::addOnNewIntentListener)
  }

  private fun detachBinding() {
    intentListener?.let { listener -> activityBinding?.removeOnNewIntentListener(listener) }
    activityBinding = null
  }

  private fun handleAuthError(message: String) {
    // The first failure after startAuth restarts the flow after 500 ms; a later failure is replied
    // to Flutter.
    if (authRetried) {
      runOnMainThread { replyError(message) }
    } else {
      Log.d(TAG, "start auth retry")
      authRetried = true
      handler?.postDelayed({ startAuthFlow() }, 500)
    }
  }

  /**
   * QQ音乐 api 服务连接
   * @param name 组件名称
   * @param service 服务
   *   */
  override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    Log.d(TAG, "service connect")
    api = QqMusicApi.QqMusicApiStub.fromBinder(service)
    serviceBound = true
    QqMusicIntents.notifyPlatform("phone")
    // Binding is asynchronous, so this is where the handshake continues when startAuthFlow's own
    // greetServiceAndInit returned early for lack of a connection.
    greetServiceAndInit()
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    Log.d(TAG, "service disconnect")
    // Only the flag is cleared, so greetServiceAndInit stops calling the service until it
    // reconnects.
    serviceBound = false
  }

  private fun bindApiService(platform: String): Boolean {
    val ctx = context ?: return false
    // Each platform maps to its own service action and package. bindService returning true only
    // means the request was accepted; the connection itself arrives later in onServiceConnected.
    val bound = when (platform) {
      "phone" -> {
        val intent = Intent("com.tencent.qqmusic.third.api.QQMusicApiService").apply {
          setPackage("com.tencent.qqmusic")
        }
        ctx.bindService(intent, this, Context.BIND_AUTO_CREATE)
      }
      "car" -> {
        val intent = Intent("com.tencent.qqmusiccar.third.api.QQMusicApiService").apply {
          setPackage("com.tencent.qqmusiccar")
        }
        ctx.bindService(intent, this, Context.BIND_AUTO_CREATE)
      }
      "tv" -> {
        val intent = Intent("com.tencent.qqmusictv.third.api.QQMusicApiService").apply {
          setPackage("com.tencent.qqmusictv")
        }
        ctx.bindService(intent, this, Context.BIND_AUTO_CREATE)
      }
      else -> {
        // Unknown platforms are logged with a stack trace and treated as a failed bind; this class
        // only passes "phone".
        Log.e(TAG, "platform error! $platform", RuntimeException())
        false
      }
    }
    return bound
  }

  private fun startAuthFlow() {
    initCallbackPrefix()
    val installed = isQqMusicInstalled()
    if (installed) {
      // If the bind is refused, the app process is started and binding is retried with growing
      // delays. If it is accepted on a first bind, greetServiceAndInit returns early and
      // onServiceConnected continues; if already connected, it proceeds at once.
      if (!bindApiService("phone")) {
        startQqMusicProcess()
        retryBindService()
      } else {
        greetServiceAndInit()
      }
    } else {
      // Flutter gets the not-installed reply, and a web page is opened. FLAG_ACTIVITY_NEW_TASK is
      // needed because ctx is the application context, not an activity.
      runOnMainThread { replyNotInstalled() }
      // 未安装时打开QQ音乐网页
      context?.let { ctx ->
        val uri = Uri.parse("https://i.y.qq.com/n2/m/")
        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
      }
    }
  }

  private fun startQqMusicProcess() {
    Log.d(TAG, "startQQMusicProcess")
    context?.let { ctx -> QqMusicIntents.startProcess(ctx, ctx.packageName) }
  }

  private fun retryBindService() {
    val success = bindApiService("phone")
    Log.i(TAG, "tryBindQQMusicApiService:$success")
    // Allows up to 10 retries with a delay of retryCount * 200 ms, that is 200, 400, up to 2000
    // ms, about 11 s in total.
    if (!success && retryCount < 10) {
      retryCount += 1
      handler?.postDelayed({ retryBindService() }, (retryCount * 200).toLong())
    }
  }

  private fun greetServiceAndInit() {
    if (!serviceBound) return
    val payload = Bundle().apply {
      putInt("sdkVersionCode", 10000)
      putString("platformType","phone")
    }
    val result = api?.call("hi", payload)
    Log.d(TAG, "sayHiAndInitData result:${result?.getInt("code")}")
    // Only a code of 0 moves on to the verify request; all other codes are handled inside
    // checkCommonOpenResult.
    if (checkCommonOpenResult(result)) {
      verifyCallerRequest()
    }
  }

  private fun verifyCallerRequest() {
    Log.d(TAG, "verifyCallerRequest")
    val nonce = System.currentTimeMillis().toString()
    val encrypt = CryptoUtils.buildSignedPayload(nonce, callbackPrefix, privateKey)
    // handleIntent expects the answer as a deep link under callbackPrefix carrying cmd=verify.
    context?.let { ctx -> QqMusicIntents.sendVerifyRequest(ctx, appId, ctx.packageName, encrypt, callbackPrefix) }
  }

  private fun checkCommonOpenResult(result: Bundle?): Boolean {
    // Returns false without any action when the engine is detached or the service returned no
    // Bundle.
    val ctx = context ?: return false
    val bundle = result ?: return false
    val code = bundle.getInt("code")
    val error = bundle.getString("error")
    Log.d(TAG, "commonOpen error code :$code, error info: $error")
    // Codes 12 and 5 resend the verify request and code 7 opens the app's auth page. All three
    // return false, so the caller stops and the next step arrives later through handleIntent. Code
    // 2 and any other code go to the error reporters, which may restart the flow once.
    when (code) {
      0 -> return true
      12 -> {
        verifyCallerRequest()
        return false
      }
      5 -> {
        verifyCallerRequest()
        return false
      }
      7 -> {
        QqMusicIntents.openAuthPage(ctx, callbackPrefix)
        return false
      }
      2 -> {
        runOnMainThread { reportNotInitialized(code, error) }
        return false
      }
      else -> {
        runOnMainThread { reportOtherError(code, error) }
        return false
      }
    }
  }

  private fun initCallbackPrefix() {
    val ctx = context ?: return
    if (callbackPrefix.isEmpty()) {
      callbackPrefix = ctx.packageName + ".bmw.qqmusic://"
    }
  }

  /**
   * Failure replies also use success() with authSuccess false, so Flutter never receives an error
   * result from this flow.
   */
  private fun replyNotInstalled() {
    pendingResult?.success(buildAuthJson(false, message = "qq music not install"))
  }

  private fun replyError(message: String) {
    pendingResult?.success(buildAuthJson(false, message = message))
  }

  private fun replyVerifyFailed() {
    pendingResult?.success(buildAuthJson(false, message = "verify auth fail"))
  }

  private fun replyLoginError() {
    pendingResult?.success(buildAuthJson(false, message = "login qq music error"))
  }

  /**
   * A Flutter Result accepts only one reply and throws IllegalStateException on a second. That
   * exception is logged and swallowed here, which matters when retries reply more than once.
   */
  private fun runSafelyOnMain(action: () -> Unit) {
    try {
      action()
    } catch (error: IllegalStateException) {
      Log.d(TAG, "ignoreIllegalState $error")
    }
  }

  private fun runOnMainThread(action: () -> Unit) {
    Log.d(TAG, "runOnMainThread " + action)
    // Even a call made on the main thread is deferred to a later loop pass; with no handler the
    // action is dropped.
    handler?.post { runSafelyOnMain(action) }
  }

  private fun startAidlAuth() {
    val nonce = System.currentTimeMillis().toString()
    val encrypt = CryptoUtils.buildSignedPayload(nonce, callbackPrefix, privateKey)
    val bundle = Bundle().apply { putString("encryptString", encrypt) }
    Log.d(TAG, "[startAIDLAuth] executeAsync requestAuth")
    // Replies from this callback are posted through runOnMainThread rather than sent directly.
    api?.callAsync("requestAuth", bundle, object : ApiCallback.ApiCallbackStub() {
      override fun onResult(result: Bundle) {
        // Non-zero codes are left to checkCommonOpenResult, which may re-verify, open the auth
        // page or report an error.
        if (!checkCommonOpenResult(result)) return
        val code = result.getInt("code")
        val error = result.getString("error")
        if (code == 0) {
          val encryptData = result.getString("encryptString")
          val decrypted = CryptoUtils.decryptPayload(encryptData, privateKey)
          var handled = false
          if (decrypted != null) {
            // The decrypted text is parsed as a JSON object holding sign, nonce, openId, openToken
            // and expireTime.
            val json = JSONTokener(decrypted).nextValue() as JSONObject
            // Only a signature that verifies over the returned nonce, checked with the embedded
            // public key, leads to a success reply.
            if (CryptoUtils.verifySignature(json.getString("sign"), json.getString("nonce"))) {
              handled = true
              val openId = json.getString("openId")
              val openToken = json.getString("openToken")
              val expireTime = json.getString("expireTime")
              runOnMainThread {
                pendingResult?.success(buildAuthJson(true, openId, openToken))
              }
              Log.d(TAG, "auth success ${openId}, ${expireTime}")
            }
          }
          // A decrypt or signature failure ends in one failure reply with a fixed message, without
          // the retry used for error codes.
          if (!handled) {
            Log.d(TAG, "auth fail")
            runOnMainThread {
              pendingResult?.success(buildAuthJson(false, message = "check qq music sign error error code 500"))
            }
          }
        } else {
          Log.d(TAG, "auth fail（$code)")
          runOnMainThread { handleAuthError("error code: $code, error info: $error") }
        }
      }
    })
  }

  private fun reportNotInitialized(code: Int, info: String?) {
    // Routed through handleAuthError, so the first such error triggers a full retry instead of a
    // reply.
    handleAuthError("common open not initial error error code: $code, error info: $info")
  }

  private fun reportOtherError(code: Int, info: String?) {
    runOnMainThread { handleAuthError("common open other error error code: $code, error info: $info") }
  }

  private fun buildAuthJson(authSuccess: Boolean, openId: String = "", openToken: String = "", message: String = ""): String {
    // Success JSON carries authSuccess, openId and openToken; failure JSON carries authSuccess and
    // message, e.g. {"authSuccess":false,"message":"verify auth fail"}.
    return if (authSuccess) {
      JSONObject()
        .put("authSuccess", authSuccess)
        .put("openId", openId)
        .put("openToken", openToken)
        .toString()
    } else {
      JSONObject()
        .put("authSuccess", authSuccess)
        .put("message", message)
        .toString()
    }
  }

  override fun onNewIntent(intent: Intent): Boolean {
    // Returning true marks the intent as consumed by this plugin.
    return handleIntent(intent)
  }

  private fun handleIntent(intent: Intent): Boolean {
    Log.i(TAG, "handleIntent")
    if (intent.action == Intent.ACTION_VIEW) {
      val uri = intent.data
      Log.i(TAG, "handleIntent ACTION_VIEW uri:$uri")
      // Matching uses contains, not a prefix check, so the prefix may appear anywhere in the URI
      // text.
      if (uri != null && callbackPrefix.isNotEmpty() && uri.toString().contains(callbackPrefix)) {
        val cmd = uri.getQueryParameter("cmd")
        // cmd=open is only logged. cmd=verify with ret=0 moves on to startAidlAuth, while any
        // other ret reports failure. Any other cmd is read as a login result through qmlogin.
        if (cmd == "open") {
          Log.i(TAG, "cmd open result:${uri.getQueryParameter("ret")}")
        } else if (cmd == "verify") {
          if (uri.getQueryParameter("ret") == "0") {
            Log.d(TAG, "verify auth success")
            startAidlAuth()
          } else {
            Log.d(TAG, "verify auth fail")
            runOnMainThread { replyVerifyFailed() }
          }
        } else {
          val ret = uri.getQueryParameter("qmlogin")
          // A qmlogin value other than 1 or 0, or a missing one, triggers nothing but still counts
          // as handled.
          if (ret == "1") {
            startAidlAuth()
            Log.d(TAG, " login success")
          } else if (ret == "0") {
            Log.d(TAG, " login qq music error")
            runOnMainThread { replyLoginError() }
          }
        }
        return true
      }
    }
    return false
  }
}
