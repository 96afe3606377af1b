/*
 * Bridges a Flutter method channel to QQ Music's authorization flow on Android. startAuth stores
 * the caller's credentials and Result, and startAuthFlow then binds the QQ Music API service,
 * starting its process and retrying when binding fails. Once the service is connected, sayHi sends
 * a "hi" call, and on success verifyCallerRequest hands a signed, encrypted nonce to the helper.
 * QQ Music answers through a deep link on callbackScheme, which handleIntent catches; on success
 * it calls startAidlAuth to request the token over the service, decrypt the reply and check its
 * signature. Outcomes are sent as JSON strings on pendingResult and posted to the main thread
 * through handler.
 */
package app.crypto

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
import io.flutter.plugin.common.PluginRegistry

import org.json.JSONObject
import org.json.JSONTokener

import qqmusic.AuthCallback
import qqmusic.QqMusicApi
import qqmusic.QqMusicServiceHelper

/** QQ音乐开放平台授权插件（仅限Android平台） */
class QqMusicPlugin :  MethodChannel.MethodCallHandler ,  FlutterPlugin, ActivityAware, PluginRegistry.NewIntentListener, ServiceConnection {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private var channel: MethodChannel? = null
    /**
     * This is the application context from the engine binding. While it is null, binding, process
     * start and caller verification do nothing.
     */
    private var context: Context? = null
    /**
     * This listener is separate from the plugin itself but also forwards to handleIntent. It is
     * created on engine attach and registered with each activity binding.
     */
    private var newIntentListener: PluginRegistry.NewIntentListener? = null
    /**
     * This is set only while an activity is attached, and isAppInstalled returns false without it.
     */
    private var activityBinding: ActivityPluginBinding? = null
    companion object {
        private const val TAG = "CnQqMusicPlugin"
        private const val CHANNEL_NAME = "cn_qq_music_plugin"
    }
    /**
     * This is true between onServiceConnected and onServiceDisconnected, and sayHi does nothing
     * while it is false.
     */
    private var serviceBound = false
    private var qqMusicApi: QqMusicApi? = null
    private var pendingResult: MethodChannel.Result? = null
    /**
     * This main-looper handler carries replies, bind retries and delayed restarts. It is null
     * before engine attach and after detach, so those posts then do nothing.
     */
    private var handler: Handler? = null
    private var retryCount = 0
    /**
     * This allows one automatic restart of the whole flow in reportAuthResult. The next failure
     * goes to Flutter.
     */
    private var authRetried = false
    // 应用ID
    private lateinit var appId: String
    // 应用私钥
    private lateinit var privateKey: String
    // 应用公钥
    private lateinit var publicKey: String
    // 回调 scheme，由包名生成，QQ音乐通过它回调本应用
    private var callbackScheme: String = ""


    /**
     * The handler and context must exist before calls arrive, because the auth path uses both.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.handler = Handler(Looper.getMainLooper())
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel!!.setMethodCallHandler(this)
        // The listener is only created here. It is registered when an activity attaches.
        newIntentListener = createNewIntentListener()
    }

    /**
     * Dropping the handler's queued messages cancels pending retries, restarts and replies, so
     * none of them runs against the cleared fields.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (channel != null) {
            channel!!.setMethodCallHandler(null)
        }
        newIntentListener = null
        context = null
        channel = null
        activityBinding = null
        pendingResult  = null
        handler?.removeCallbacksAndMessages(null)
        handler= null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    /**
     * Unregisters the listener; the next activity registers it again through attachBinding.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        detachBinding()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onDetachedFromActivity() {
        detachBinding()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only startAuth stores its result in pendingResult, so replies from the asynchronous
        // auth flow go to the most recent startAuth call.
        when(call.method){
            "getPlatformVersion"->{
                result.success("Android " + Build.VERSION.RELEASE)
                return
            }
            "isAppInstalled"->{
                result.success(isAppInstalled())
                return
            }
            "startAuth"->{
                // Missing arguments become empty strings, so the lateinit fields are set before
                // the flow below reads them.
                appId =  call.argument<String>("openAppId") ?: ""
                privateKey = call.argument<String>("openAppPrivateKey") ?: ""
                publicKey =   call.argument<String>("openAppPublicKey") ?: ""
                Log.d(TAG, "appId:" + appId)
                // Each startAuth call gets one fresh automatic restart.
                authRetried = false
                retryCount = 0
                this.pendingResult = result
                startAuthFlow()
                return
            }
        }
        // Reached only for unmatched method names, since every matched branch returns.
        result.notImplemented()

    }

    override fun onNewIntent(intent: Intent): Boolean {
        return handleIntent(intent)
    }



    /**
     * Returning true marks the intent as consumed. Only VIEW intents whose URI starts with
     * callbackScheme qualify, so an empty scheme before the first startAuth rejects all of them.
     */
    private fun handleIntent(intent: Intent): Boolean {
        Log.i(TAG, "handleIntent")
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            Log.i(TAG, "handleIntent ACTION_VIEW uri:$uri")
            if (uri != null && callbackScheme.isNotEmpty() && uri.toString().startsWith(callbackScheme)
            ) {
                val cmd: String? = uri.getQueryParameter("cmd")
                if ("open" == cmd) {
                    val ret: String? = uri.getQueryParameter("ret")
                    Log.i(TAG, "cmd open result:$ret")
                } else if ("verify" == cmd) {
                    val ret: String? = uri.getQueryParameter("ret")
                    if ("0" == ret) {
                        Log.d(TAG, "verify auth success")
                        // 已获取到初步授权，通过AIDL获取最终结果
                        startAidlAuth()
                    } else {
                        Log.d(TAG, "verify auth fail")
                        runOnMainThread {
                            pendingResult?.success(buildAuthJson(false,message="verify auth fail"))
                        }
                    }
                } else {
                    val result: String? = uri.getQueryParameter("qmlogin")
                    if ("1" == result) {
                        startAidlAuth()
                        // 已授权登录成功
                        Log.d(TAG, " login success")
                    } else if ("0" == result) {
                        Log.d(TAG, " login qq music error")
                        runOnMainThread {
                            pendingResult?.success(buildAuthJson(false,message="login qq music error"))
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    private fun createNewIntentListener(): PluginRegistry.NewIntentListener = object : PluginRegistry.NewIntentListener {
      override fun onNewIntent(intent: Intent): Boolean = handleIntent(intent)
    }

    /**
     * The same listener object is registered each time, so detachBinding removes exactly it.
     */
    private fun attachBinding(binding: ActivityPluginBinding?) {
        this.activityBinding= binding
        newIntentListener?. let {
            binding?.addOnNewIntentListener(it)
        }
    }

    private fun detachBinding() {
        newIntentListener?.let {
            activityBinding?.removeOnNewIntentListener(it)
        }
        activityBinding = null
    }


    /**
     * The scheme is set first, because payloads and the deep-link check in handleIntent use it.
     */
    private fun startAuthFlow() {
        initCallbackScheme()
        if (isAppInstalled()) {
            // A true result only means the bind was accepted. sayHi does nothing until
            // onServiceConnected sets serviceBound, and onServiceConnected then calls sayHi
            // itself.
            val bindOk: Boolean = bindQQMusicService("phone")
            if (!bindOk) {
                startQQMusicProcess()
                retryBind()
            } else {
                sayHi()
            }
        } else {
            // When QQ Music is missing, Flutter is answered at once and a web page opens. NEW_TASK
            // is required because the activity is started from the application context.
            runOnMainThread {
                pendingResult?.success(buildAuthJson(false,message="qq music not install"))
            }
            context?. let { ctx ->
                val uri = Uri.parse("https://i.y.qq.com/n2/m/")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        }
    }

    /**
     * Only IllegalStateException is swallowed, for example a Flutter Result answered twice. Other
     * exceptions still propagate.
     */
    private fun runSafely(fn: () -> Unit) {
        try {
            fn()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "ignoreIllegalState $e")
        }
    }

    /**
     * An absent package throws NameNotFoundException, which becomes false. With no activity
     * attached, the answer is also false.
     */
    fun isAppInstalled(): Boolean {
        return activityBinding?.let {
            val packageInfo = try {
                it.activity.packageManager.getPackageInfo("com.tencent.qqmusic", PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            (packageInfo != null)
        }?: false
    }

    /**
     * The first failure after startAuth schedules a full restart of the flow 500 ms later. A
     * failure after that restart answers Flutter with message.
     */
    fun reportAuthResult(message: String) {
        if (authRetried) {
            runOnMainThread {
                pendingResult?.success(buildAuthJson(false,message=message))
            }
        } else {
            Log.d(TAG, "start auth retry")
            authRetried = true
            handler?.postDelayed({ startAuthFlow() }, 500)
        }
    }

    /**
     * Posting to the main looper keeps Result calls on the platform thread, even when they start
     * on the binder thread running AuthCallback.
     */
    fun runOnMainThread(f: () -> Unit) {
        Log.d(TAG, "runOnMainThread $f")
        handler?.post(object : Runnable {
            override fun run() {
                runSafely(f)
            }
        })
    }

    /**
     * This also runs after a bind made by retryBind, which is how the retry path reaches sayHi.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Log.d(TAG, "service connect")
        qqMusicApi = QqMusicApi.Stub.asInterface(service)
        serviceBound = true
        // 绑定 phone 平台
        QqMusicServiceHelper.bindPlatform("phone")
        sayHi()
    }

    /**
     * The "hi" call is synchronous. Code 0 moves on to verifyCallerRequest, and
     * handleCommonOpenResult deals with the other codes.
     */
    fun sayHi() {
        if (serviceBound) {
            val params = Bundle()
            params.putInt("sdkVersionCode", 10000)
            // 设置平台
            params.putString("platformType", "phone")

            // This is null when qqMusicApi is null; handleCommonOpenResult then returns false and
            // the flow stops here.
            val result = qqMusicApi?.executeSync("hi", params)
            Log.d(TAG, "sayHiAndInitData result:" + result?.getInt("code"))

            if (handleCommonOpenResult(result)) {
                verifyCallerRequest()
            }
        }
    }

    /**
     * 通过AIDL向QQ音乐请求授权
     */
    fun startAidlAuth() {
        val nonce = System.currentTimeMillis().toString()
        // encryptString is null if AuthCrypto fails, and it is still placed in the bundle.
        val encryptString = AuthCrypto.buildSignedPayload(nonce, callbackScheme, privateKey)
        val bundle = Bundle()
        bundle.putString("encryptString", encryptString)
        Log.d(TAG, "[startAIDLAuth] executeAsync requestAuth")

        qqMusicApi?.executeAsync("requestAuth", bundle, object : AuthCallback.Stub() {
            override fun onResult(data: Bundle) {
                // A non-zero code is handled inside handleCommonOpenResult (restart, re-verify or
                // report), so this callback stops.
                if (!handleCommonOpenResult(data)) {
                    return
                }
                val code: Int = data.getInt("code")
                val error: String? = data.getString("error")

                if (code == 0) {
                    val returnData = data.getString("encryptString")
                    // A decryption failure gives null and the same sign-error reply as a bad
                    // signature.
                    val dataJsonString = AuthCrypto.decryptPayload(returnData, privateKey)
                    if (dataJsonString != null) {
                        val jsonObj: JSONObject = JSONTokener(dataJsonString).nextValue() as JSONObject
                        // 用于校验数据的sign
                        val sign: String = jsonObj.getString("sign")
                        // 用于校验数据的随机字符串
                        val nonce: String = jsonObj.getString("nonce")
                        // The reply is accepted only if its sign verifies over its nonce under the
                        // embedded key.
                        val success: Boolean = AuthCrypto.verifySign(sign, nonce)
                        if (success) {
                            // openId=OpenID
                            val openId: String = jsonObj.getString("openId")
                            val openToken: String = jsonObj.getString("openToken")
                            // expireTime=授权失效终止时间
                            val expireTime: String = jsonObj.getString("expireTime")
                            // Only openId and openToken reach Flutter; expireTime is only logged.
                            runOnMainThread {
                                pendingResult?.success(buildAuthJson(true, openId, openToken))
                            }
                            Log.d(TAG, "auth success $openId, $expireTime")
                        } else {
                            Log.d(TAG, "auth fail")
                            runOnMainThread {
                                pendingResult?.success(buildAuthJson(false,message="check qq music sign error error code 500"))
                            }
                        }
                    } else {
                        Log.d(TAG, "auth fail")
                        runOnMainThread {
                            pendingResult?.success(buildAuthJson(false,message="check qq music sign error error code 500"))
                        }
                    }
                } else {
                    Log.d(TAG, "auth fail（$code)")
                    runOnMainThread {
                        reportAuthResult("error code: $code, error info: $error")
                    }
                }
            }
        })
    }

    /**
     * Does nothing once context has been cleared by engine detach.
     */
    private fun startQQMusicProcess() {
        Log.d(TAG, "startQQMusicProcess")
        context?. let { ctx ->
            QqMusicServiceHelper.startProcess(ctx, ctx.packageName)
        }
    }

    /**
     * A successful bind ends the chain, and onServiceConnected continues the flow.
     */
    fun retryBind() {
        val success: Boolean = bindQQMusicService("phone")
        Log.i(TAG, "tryBindQQMusicApiService:$success")
        // There are at most 10 retries, with delays of retryCount × 200 ms: 200, 400 … 2000 ms, or
        // 11 000 ms in total. startAuth resets retryCount, so each call gets this budget.
        if (!success && retryCount < 10) {
            ++retryCount
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    retryBind()
                }
            }, (retryCount * 200).toLong())
        }
    }

    /// 向QQ音乐发起调用方校验
    fun verifyCallerRequest() {
        // QQ Music answers this later through a deep link that handleIntent handles, not through a
        // return value.
        Log.d(TAG, "verifyCallerRequest")
        val nonce = System.currentTimeMillis().toString()
        val encryptString = AuthCrypto.buildSignedPayload(nonce, callbackScheme, privateKey)
        val ctx = context
        if (ctx != null) {
            QqMusicServiceHelper.verifyCaller(ctx, appId, ctx.packageName, encryptString, callbackScheme)
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Log.d(TAG, "service disconnect")
        // Only the flag changes, and qqMusicApi is left as it is. sayHi is skipped until the
        // service reconnects.
        this.serviceBound = false
    }

    /**
     * Each platform maps to its own package and service action. An unknown platform or a null
     * context returns false. Every call in this class passes "phone".
     */
    fun bindQQMusicService(platform: String): Boolean {
        if (context != null) {
            if (platform == "phone") {
                val intent = Intent("com.tencent.qqmusic.third.api.QQMusicApiService")
                intent.setPackage("com.tencent.qqmusic")
                return context!!.bindService(intent, this, Context.BIND_AUTO_CREATE)
            } else if (platform == "car") {
                val intent = Intent("com.tencent.qqmusiccar.third.api.QQMusicApiService")
                intent.setPackage("com.tencent.qqmusiccar")
                return context!!.bindService(intent, this, Context.BIND_AUTO_CREATE)
            } else if (platform == "tv") {
                val intent = Intent("com.tencent.qqmusictv.third.api.QQMusicApiService")
                intent.setPackage("com.tencent.qqmusictv")
                return context!!.bindService(intent, this, Context.BIND_AUTO_CREATE)
            } else {
                Log.e(TAG, "platform error! $platform", RuntimeException())
                return false
            }
        }
        return false
    }
    /**
     * 初始化APP回调scheme
     */
    private fun initCallbackScheme() {
        if (context != null && callbackScheme.isEmpty()) {
            callbackScheme = context?.getPackageName()+ ".bmw.qqmusic://"
        }
    }


    /**
     * 处理commonOpen返回结果
     *
     * @param result Bundle 返回数据
     * @return 返回true为成功
     */
    fun handleCommonOpenResult(result: Bundle?): Boolean {
        // Code 0 is the only success. Codes 2 and unknown codes go through reportAuthResult, 5 and
        // 12 resend caller verification, and 7 opens callbackScheme through the helper. Every
        // non-zero code returns false, as does a null context or result.
        val ctx = context
        if (ctx != null && result != null) {
            val code: Int = result.getInt("code")
            val error: String? = result.getString("error")
            Log.d(TAG, "commonOpen error code :$code, error info: $error")
            when (code) {
                0 -> {
                    return true
                }

                2 ->
                    runOnMainThread {
                        reportAuthResult("common open not initial error error code: $code, error info: $error")
                    }

                5 -> {
                    verifyCallerRequest()
                }

                7 -> {
                    QqMusicServiceHelper.openUrl(ctx, callbackScheme)
                }

                12 -> {
                    verifyCallerRequest()
                }

                else ->
                    runOnMainThread {
                        runOnMainThread {
                            reportAuthResult("common open other error error code: $code, error info: $error")
                        }
                    }
            }
        }
        return false
    }

    /**
     * Success JSON carries authSuccess, openId and openToken. Failure JSON carries authSuccess and
     * message, for example {"authSuccess":false,"message":"qq music not install"}.
     */
    fun buildAuthJson(authSuccess: Boolean, openId: String = "", openToken: String = "", message: String = ""): String {
        if (authSuccess) {
            return JSONObject().put("authSuccess", authSuccess).put("openId", openId)
                .put("openToken", openToken).toString()
        }
        return JSONObject().put("authSuccess", authSuccess).put("message", message).toString()
    }
}
