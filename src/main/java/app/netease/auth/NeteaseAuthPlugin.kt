package app.netease.auth

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.NonNull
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
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/** CnMibeRix */
class NeteaseAuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware,
    PluginRegistry.NewIntentListener {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    private lateinit var clientType: String
    private lateinit var redirectUrl: String
    private lateinit var appId: String

    /**
     * Built once at engine attach and registered with each activity binding; it forwards to
     * handleAuthIntent.
     */
    private var newIntentListener: PluginRegistry.NewIntentListener? = null
    private var activityBinding: ActivityPluginBinding? = null


    /**
     * Pending reply for the latest startAuth call; an earlier one is answered with a failure
     * before being replaced.
     */
    private var result: MethodChannel.Result? = null
    /**
     * Becomes true once the pending result has been answered, so later intents or errors cannot
     * reply a second time.
     */
    private var dealFinish = false

    /**
     * Scheme plus "://"; it stays empty until a startAuth call, and while it is empty
     * handleAuthIntent ignores every intent.
     */
    private var schemeUrl = ""
    /**
     * Holds the state sent in the authorize URL; a returned state must equal it.
     */
    private var authState = ""
    /**
     * Characters that percentEncode copies unchanged; every other character is written as its
     * UTF-8 bytes.
     */
    private val unreservedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()"

    /** 对不在保留字符集中的字符按 UTF-8 做百分号编码；空白字符串原样返回 */
    private fun percentEncode(s: String?): String? {
        if (s == null) {
            return null
        }
        // A string made only of spaces or control characters is returned as it is, so "  " stays "
        // " rather than becoming "%20%20".
        if ("" == s.trim { it <= ' ' }) {
            return s
        }
        val len = s.length
        val sb = StringBuilder(len * 3)
        try {
            for (i in 0 until len) {
                // Example: for "a b", "a" and "b" are kept and the space becomes "%20".
                val c = s.substring(i, i + 1)
                if (unreservedChars.indexOf(c) != -1) {
                    sb.append(c)
                    continue
                }
                val b = c.toByteArray(Charset.forName("utf-8"))
                sb.append(bytesToPercentHex(b))
            }
            return sb.toString()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return s
    }

    /**
     * Writes each byte as % followed by two uppercase hex digits, so the UTF-8 bytes of "é" become
     * "%C3%A9".
     */
    private fun bytesToPercentHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 3)
        for (b in bytes) {
            val signed = b.toInt()
            // Kotlin bytes are signed, so -61 is masked with 255 to give 195, which is hex C3.
            val n = if (signed < 0) signed and 255 else signed
            sb.append("%")
            // Pads single-digit values, so 10 becomes "%0A" rather than "%A".
            if (n < 16) {
                sb.append("0")
            }
            sb.append(n.toLong().toString(16).uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn_netease_cloud_music_plugin")
        channel.setMethodCallHandler(this)
        newIntentListener = createNewIntentListener()

    }

    private fun createNewIntentListener(): PluginRegistry.NewIntentListener {
        return PluginRegistry.NewIntentListener { intent ->
            handleAuthIntent(intent)
        }
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        Log.d("CnMibeRix", "onMethodCall result : ${this.result}: $result")
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }

            "isAppInstalled" -> {
                result.success(isNeteaseInstalled())
            }

            "startAuth" -> {
                // Answers any pending earlier request with a failure before taking the new one. On
                // the first call result is null, so this only sets dealFinish, which the lines
                // below reset.
                sendAuthResult(false, errMsg = "auth replaced by a newer request")
                this.result = result
                dealFinish = false
                // Missing arguments become empty strings, so startAuth still builds a URL, with
                // empty values.
                appId = call.argument<String>("appId") ?: ""
                redirectUrl = call.argument<String>("redirectUrl") ?: ""
                clientType = call.argument<String>("clientType") ?: ""
                schemeUrl = readScheme()
                startAuth()
            }

            else -> {
                result.notImplemented()
            }
        }

    }

    private fun readScheme(): String {
        if (!::context.isInitialized) return ""
        val packageName: String = context.applicationInfo.packageName
        val applicationInfo: ApplicationInfo = context.packageManager
            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val metaData: Bundle = applicationInfo.metaData
        val url = metaData.getString("neteaseScheme")
        Log.d("CnMibeRix", "getScheme: $url")
        return "$url://"
    }

    /**
     * Replies through the stored Result with JSON holding authSuccess plus either code or message;
     * the dealFinish check lets only the first call for each request reply.
     */
    private fun sendAuthResult(success: Boolean, code: String? = "", errMsg: String? = "") {
        if (dealFinish) return
        dealFinish = true
        Log.d("CnMibeRix", "Auth result: success:$success, errMsg:$errMsg")
        if (success) {
            this.result?.success(JSONObject()
                .put("authSuccess", true)
                .put("code", code)
                .toString())
        } else {
            this.result?.success(JSONObject()
                .put("authSuccess", false)
                .put("message", errMsg).toString())
        }
    }

    private fun startAuth() {
        if (!::context.isInitialized) return
        // Current epoch milliseconds, as text, serve as the state that the callback must echo
        // back.
        val state = Date().time.toString()
        authState = state
        // redirectUrl and schemeUrl are encoded inside the query, and then the whole URL is
        // encoded again so it fits as one url parameter. For example, ":" becomes "%3A" and then
        // "%253A".
        val uriEncodeStr =
            percentEncode(
                "https://music.163.com/st/platform/oauth/authorize?clientId=$appId"
                        + "&state=$state"
                        + "&clientType=${clientType}"
                        + "&redirectUrl=${percentEncode(redirectUrl)}"
                        + "&schemaUrl=${percentEncode(schemeUrl)}")
        val authUrl = "orpheus://openurl?url=$uriEncodeStr"
        val uri = Uri.parse(authUrl)
        Log.d("CnMibeRix", "uriParse:$uri, authUrl:$authUrl")
        val i = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is required because the application context, not an activity, starts this
        // intent.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }

    private fun handleAuthIntent(intent: Intent): Boolean {
        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            Log.d("CnMibeRix", "onMethodCall handleIntent ACTION_VIEW uri:${uri?.buildUpon()?.clearQuery()?.build()} - result: $result")
            // Only view intents whose text contains the stored scheme are handled; any other
            // intent leaves the pending result untouched.
            if (uri != null && schemeUrl.isNotEmpty() && uri.toString().contains(schemeUrl)) {
                try {
                    val decodeURI = Uri.decode(uri.toString())
                    val sp = decodeURI.split(schemeUrl)
                    val parseUri = Uri.parse(sp[1])
                    val code = parseUri.getQueryParameter("code")
                    val returnedState = parseUri.getQueryParameter("state")
                    // A state other than the one startAuth sent fails the request before the code
                    // is examined.
                    if (returnedState != authState) {
                        sendAuthResult(false, errMsg = "state mismatch")
                    } else if (code.isNullOrEmpty()) {
                        sendAuthResult(false, errMsg = "code is empty")
                    } else {
                        sendAuthResult(true, code)
                    }
                } catch (e: Exception) {
                    sendAuthResult(false, errMsg = e.message ?: e.stackTraceToString())
                }
            }
        }
        // Returns false in every case, which tells Flutter the intent was not consumed.
        return false
    }

    /**
     * Handles intents the same way as the registered listener; attachBinding registers
     * newIntentListener, not this object.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        return handleAuthIntent(intent)
    }

    /**
     * Asks the attached activity's PackageManager for the package. Without an activity binding, or
     * on NameNotFoundException, it returns false.
     */
    private fun isNeteaseInstalled(): Boolean {
        if (activityBinding == null) return false
        var packageInfo: PackageInfo? = null
        try {
            packageInfo =
                activityBinding?.activity?.packageManager?.getPackageInfo("com.netease.cloudmusic",
                    PackageManager.GET_ACTIVITIES)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        newIntentListener = null
        activityBinding = null
    }

    /**
     * Stores the binding and registers the listener on it, both on first attach and on reattach
     * after a configuration change.
     */
    private fun attachBinding(binding: ActivityPluginBinding?) {
        activityBinding = binding
        newIntentListener?.let {
            activityBinding?.addOnNewIntentListener(it)
        }
    }

    /**
     * Unregisters the listener before dropping the binding, because removal needs the binding the
     * listener was added to.
     */
    private fun detachBinding() {
        newIntentListener?.let {
            activityBinding?.removeOnNewIntentListener(it)
        }
        activityBinding = null
    }

    override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        detachBinding()
    }

    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        attachBinding(binding)
    }

    override fun onDetachedFromActivity() {
        detachBinding()
    }

    companion object
}
