/*
 * Bridges a Flutter method channel to an external app's OAuth flow: "startAuth" builds an
 * authorize request, opens it through an ACTION_VIEW intent, and keeps the caller's Result
 * pending. When the app is relaunched with a VIEW intent whose URI contains the manifest-declared
 * scheme prefix, handleViewIntent pulls out the "code" query parameter and sendAuthResult answers
 * the pending Result once with a JSON string. The new-intent listener is created when the engine
 * attaches and is registered or removed on each activity attach or detach.
 */
package app.miberix

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.Locale

import org.json.JSONObject

import px.ExceptionFormatter

/**
 * Flutter plugin for the NetEase Cloud Music OAuth authorization.
 */
class MibeRix: FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.NewIntentListener {

    companion object

    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel : MethodChannel

    /**
     * Set from the channel arguments on each "startAuth"; being lateinit, reading them before the
     * first "startAuth" throws UninitializedPropertyAccessException.
     */
    private lateinit var appId: String
    private lateinit var redirectUrl: String
    private lateinit var clientType: String

    private var context: Context? = null
    /**
     * Built once in onAttachedToEngine so that attachBinding has a listener to register whenever
     * an activity binding arrives.
     */
    private var newIntentListener: PluginRegistry.NewIntentListener? = null
    private var activityBinding: ActivityPluginBinding? = null

    /**
     * The Result of the latest "startAuth"; resultSent makes sure it is answered at most once per
     * request and is reset by each new request.
     */
    private var pendingResult: Result? = null
    private var resultSent = false

    /**
     * Stays empty until "startAuth" reads the manifest; while it is empty, handleViewIntent
     * ignores every incoming intent.
     */
    private var schemeUrlPrefix = ""

    /**
     * Characters that urlEncode copies unchanged; every other character is written as
     * percent-encoded UTF-8 bytes.
     */
    private val urlSafeChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" +
            "-_.!~*'()"


    private fun createNewIntentListener(): PluginRegistry.NewIntentListener {
        return PluginRegistry.NewIntentListener { intent -> handleViewIntent(intent) }
    }

    /**
     * Only VIEW intents whose URI text contains schemeUrlPrefix are handled; any other intent
     * leaves the pending Result untouched.
     */
    private fun handleViewIntent(intent: Intent): Boolean {
        if (Intent.ACTION_VIEW == intent.action) {
            val uri: Uri? = intent.data
            val result = pendingResult
            Log.d("CnMibeRix", "onMethodCall handleIntent ACTION_VIEW - result: $result")
            if (uri != null) {
                if (schemeUrlPrefix.isNotEmpty() && uri.toString().contains(schemeUrlPrefix)) {
                    // the auth code is a query parameter of the part after the scheme prefix
                    try {
                        val data = Uri.decode(uri.toString())

                        val code = Uri.parse(data.split(schemeUrlPrefix)[1]).getQueryParameter("code")
                        if (code.isNullOrEmpty()) {
                            sendAuthResult(false, errMsg = "code is empty")
                        } else {
                            sendAuthResult(true, code = code)
                        }
                    } catch (e: Exception) {
                        sendAuthResult(false, errMsg = e.message ?: ExceptionFormatter.describe(e))
                    }
                }
            }
        }
        // Returns false even after handling, so the intent is never reported as consumed.
        return false
    }

    /**
     * Remembers the binding so the listener can be removed later in detachBinding.
     */
    private fun attachBinding(binding: ActivityPluginBinding?) {
        activityBinding = binding
        val listener = newIntentListener
        if (listener != null && binding != null) {
            binding.addOnNewIntentListener(listener)
        }
    }

    private fun detachBinding() {
        val listener = newIntentListener
        if (listener != null) {
            activityBinding?.removeOnNewIntentListener(listener)
        }
        activityBinding = null
    }

    //  UrlEncode separated method
    fun urlEncode(content: String?): String? {
        if (content == null) {
            return content
        }
        // Scans inward from both ends for the first and last characters above ' '; if none exist
        // (e.g. "" or "   "), the trimmed range is empty and the input is returned unencoded.
        var start = 0
        var end = content.length - 1
        var trimmingStart = true
        while (start <= end) {
            if (content[if (trimmingStart) start else end] <= ' ') {
                if (trimmingStart) {
                    start++
                } else {
                    end--
                }
            } else {
                if (trimmingStart) {
                    trimmingStart = false
                } else {
                    break
                }
            }
        }
        if ("" == content.subSequence(start, end + 1).toString()) return content
        // encode
        val strLen = content.length
        val encodedBuilder = StringBuilder(strLen * 3)
        var tempStr: String
        var tempBytes: ByteArray
        try {
            start = 0
            while (start < strLen) {
                tempStr = content.substring(start, start + 1)
                if (urlSafeChars.indexOf(tempStr) != -1) { // safe character, kept as is
                    encodedBuilder.append(tempStr)
                } else {
                    // For "a b", 'a' and 'b' are kept and the space becomes its single UTF-8 byte,
                    // giving "a%20b".
                    tempBytes = tempStr.toByteArray(charset("utf-8"))
                    encodedBuilder.append(percentEncode(tempBytes))
                }
                start++
            }
            return encodedBuilder.toString()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return content
        }
    }

    /**
     * Writes each byte as "%" plus two uppercase hex digits; masking with 0xff turns negative
     * bytes into 0..255, so 0xC3 gives "%C3" and 10 gives "%0A".
     */
    fun percentEncode(buf: ByteArray): String {
        val out = StringBuilder(buf.size * 3)
        for (b in buf) {
            val bInt = b.toInt() and 0xff
            out.append("%")
            if (bInt < 16) out.append("0")
            out.append(Integer.toString(bInt, 16).uppercase(Locale.getDefault()))
        }
        return out.toString()
    }

    /**
     * Reads the "neteaseScheme" meta-data of this app's own manifest and appends "://", giving the
     * prefix that redirect intents are matched against; returns "" when no context is attached.
     */
    fun readManifestScheme(): String {
        return context?.let { ctx ->
            val packageInfo = ctx.applicationInfo.packageName
            val info = ctx.packageManager.getApplicationInfo(packageInfo, PackageManager.GET_META_DATA)
            val neteaseScheme = info.metaData.getString("neteaseScheme")
            android.util.Log.d("CnMibeRix", "getScheme: $neteaseScheme")
            return "$neteaseScheme://"
        } ?: ""
    }


    /**
     * Answers the pending Result with a JSON string, e.g. {"authSuccess":true,"code":"x"} or
     * {"authSuccess":false,"message":"code is empty"}; later calls are ignored until the next
     * "startAuth".
     */
    fun sendAuthResult(authSuccess: Boolean, code: String = "", errMsg: String = "") {
        if (resultSent) return
        resultSent = true
        Log.d("CnMibeRix", "Auth result: errMsg:$errMsg")
        pendingResult?.success(if (authSuccess) {
            JSONObject().put("authSuccess", true).put("code", code)
        } else {
            JSONObject().put("authSuccess", false).put("message", errMsg)
        }.toString())
    }

    fun isNeteaseMusicInstalled(): Boolean {
        // Needs an attached activity for its PackageManager; with none, it reports false. A
        // NameNotFoundException also means not installed.
        val binding = activityBinding ?: return false
        return try {
            binding.activity.packageManager.getPackageInfo("com.netease.cloudmusic", PackageManager.GET_ACTIVITIES) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    //  Start Authentication request
    fun startAuthorization() {
        // Does nothing when no application context is attached, so the pending Result then gets no
        // answer.
        context?.let { ctx ->
            // state field is the current time
            val curStampTime = Date().time
            // schemeUrl is read from the manifest meta-data
            val redirectUrlEnCode = urlEncode(redirectUrl)
            val schemeUrlEnCode = urlEncode(schemeUrlPrefix)
            // The redirect and scheme values are encoded on their own and then encoded again as
            // part of the whole URL, so their reserved characters stay percent-escaped inside the
            // outer "url" parameter.
            val netease = "https://music.163.com/st/platform/oauth/authorize?clientId=$appId&state=$curStampTime" +
                    "&clientType=$clientType&redirectUrl=$redirectUrlEnCode&schemaUrl=$schemeUrlEnCode"
            val urlEncode = urlEncode(netease)
            val uriParse = "orpheus://openurl?url=$urlEncode"
            val uri = Uri.parse(uriParse)
            Log.d("CnMibeRix", "uriParse:$uri, authUrl:$uriParse")

            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The context is the application context, not an Activity, so starting an activity
            // from it needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    /**
     * The engine attaches before any activity, so the listener exists by the time attachBinding
     * runs.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn_netease_cloud_music_plugin")
        channel.setMethodCallHandler(this)
        newIntentListener = createNewIntentListener()
    }

    override fun onDetachedFromActivity() {
        detachBinding()
    }

    /**
     * The listener is removed here and registered again in onReattachedToActivityForConfigChanges.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        detachBinding()
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        newIntentListener = null
        activityBinding = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        Log.d("CnMibeRix", "onMethodCall result : $pendingResult: $result")
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${android.os.Build.VERSION.RELEASE}")
            "isAppInstalled" -> result.success(isNeteaseMusicInstalled())
            "startAuth" -> {
                // Stores the Result without answering it; the answer comes later through
                // sendAuthResult when the redirect intent arrives.
                pendingResult = result
                resultSent = false
                appId = call.argument<String>("appId") ?: ""
                redirectUrl = call.argument<String>("redirectUrl") ?: ""
                clientType = call.argument<String>("clientType") ?: ""
                // The prefix is read before startAuthorization because that method encodes it into
                // the request.
                schemeUrlPrefix = readManifestScheme()
                startAuthorization()
            }

            else -> result.notImplemented()
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        return handleViewIntent(intent)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        attachBinding(binding)
    }
}
