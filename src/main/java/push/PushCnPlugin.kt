/*
 * Bridges notification taps to Dart over a method channel and the push SDK's Flutter plugin. When
 * the activity attaches or receives a new intent, the intent's payload extra is forwarded to Dart.
 * If Dart has not yet called onClientIdReady, the payload is held in pendingPayload until that
 * call. The intent's gtaction extra then triggers a feedback report to the push SDK. At engine
 * attach it creates notification channels and registers a locale-change receiver, which engine
 * detach unregisters. Every step logs to logcat, and in .univ packages also to a file.
 */
package push

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import cn.melvirex.bmw.OPPOPushChannelManager

import com.getui.getuiflut.GetuiflutPlugin
import com.igexin.sdk.PushManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date
import java.util.UUID

/** PushCnPlugin */
class PushCnPlugin : FlutterPlugin, MethodCallHandler, PluginRegistry.NewIntentListener, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private var channel: MethodChannel? = null
    /**
     * Set at engine attach and cleared at detach. While it is null, logMessage skips file output
     * and sendFeedback passes null to the SDK.
     */
    private var context: Context? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Becomes true on Dart's onClientIdReady call and is never reset. Until then, tapped payloads
     * are cached instead of sent.
     */
    private var clientIdReady: Boolean = false
    /**
     * Holds only the latest cached payload, so a second tap before readiness overwrites the first.
     */
    private var pendingPayload: String? = null


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn.melvirex.bmw")
        channel?.setMethodCallHandler(this)
        val applicationContext = flutterPluginBinding.applicationContext
        context = applicationContext

        val oppoPushChannelManager: OPPOPushChannelManager = OPPOPushChannelManager
        oppoPushChannelManager.createOppoChannels(applicationContext)
        // The same manager object is unregistered in onDetachedFromEngine, so engine attach and
        // detach must pair.
        applicationContext.registerReceiver(oppoPushChannelManager, IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
        "getPlatformVersion" -> {
            result.success("Android ${Build.VERSION.RELEASE}")
        }
        "parseIntentUri" -> {
            try {
                val arguments: String? = call.arguments<String>()
                // A malformed URI string throws and lands in the catch below. A missing payload
                // extra still returns success, with null.
                val intent: Intent? = Intent.parseUri(arguments, Intent.URI_INTENT_SCHEME)
                val payload = intent?.getStringExtra("payload")
                result.success(payload)
                logMessage("parseIntentUri payload correct: ${payload}")
            } catch (e: Exception) {
                // 解析失败，发送原生端异常信息给 Flutter 层
                val stackTrace: String = e.stackTraceToString()
                // The error details carry the full stack trace, so Dart can log the native cause.
                result.error("parseIntentUri failed", e.message, stackTrace)
                logMessage("parseIntentUri failed", e)
            }
        }
        "onClientIdReady" -> {
            clientIdReady = true
            // Flushes the payload cached by handleOpenNotification before readiness, then clears
            // it so it is sent only once.
            if (pendingPayload != null) {
                // send notification messages to dart
                GetuiflutPlugin.transmitUserMessage(mapOf("payload" to pendingPayload!!))
                logMessage("transmitUserMessage onClientIdReady: ${pendingPayload}")
                pendingPayload = null
            }
            result.success(null)
        }
        else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        context = null
        binding.applicationContext.unregisterReceiver(OPPOPushChannelManager)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addOnNewIntentListener(this)
        // The launch intent is checked here, so a tap that cold-started the app still delivers its
        // payload.
        handleOpenNotification(binding.activity.getIntent())
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeOnNewIntentListener(this)
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addOnNewIntentListener(this)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeOnNewIntentListener(this)
        activityBinding = null
    }

    override fun onNewIntent(intent: Intent): Boolean {
        handleOpenNotification(intent)
        // Returning false leaves the intent unconsumed, so other new-intent listeners still
        // receive it.
        return false
    }

    /**
     * 处理通知消息打开
     *
     */
    private fun handleOpenNotification(intent: Intent) {
        try {
            val payload = intent.getStringExtra("payload")
            // Blank text and the literal text null in any case (e.g. NULL) both count as no
            // payload. `or` evaluates both sides, and the nullable equals returns false for a
            // missing extra.
            if (payload.isNullOrBlank() or payload.equals("null", true)) {
                logMessage("Notification payload blank!")
            } else {
                if (clientIdReady) {
                    GetuiflutPlugin.transmitUserMessage(mapOf("payload" to payload!!))
                    logMessage("transmitUserMessage success: $payload")
                } else {
                    pendingPayload = payload
                    logMessage("save to cached payload: $payload")
                }
            }
        } catch (e: Exception) {
            logMessage("handleOpenNotification failed", e)
        }
        // Feedback runs whether or not a payload was found, because it depends only on the
        // gtaction extra.
        sendFeedback(intent)
    }

    /**
     * 点击通知之后 , 用于推送数据透传
     *
     */
    private fun sendFeedback(intent: Intent) {
        val action =
            intent.getStringExtra("gtaction") ?: return
        // Applies the same blank or null-text rule as the payload, so an absent action sends no
        // feedback.
        if (action.isBlank() or action.equals("null", true)) {
            return
        }
        try {
            val taskID =
                intent.getStringExtra("gttask")
            // A random UUID with its dashes removed gives 32 hex characters, making each message
            // ID differ even for the same task.
            val nonce = UUID.randomUUID().toString().replace("-", "")
            val md5 =
                MessageDigest.getInstance("MD5")
                    .digest((taskID + nonce).toByteArray())
            // Signum 1 reads the MD5 digest as a positive number. Hex output drops leading zeros,
            // so a digest starting with 0x0f yields an ID that starts with f and is shorter than
            // 32 characters.
            val messageID = BigInteger(1, md5).toString(16)
            // action.toInt() throws on non-numeric text such as abc, and the catch logs it instead
            // of sending.
            PushManager.getInstance().sendFeedbackMessage(
                context,
                taskID,
                messageID,
                action.toInt()
            )
            logMessage("sendFeedback success")
        } catch (e: Exception) {
            logMessage("sendFeedback failed", e)
        }
    }

    private fun logMessage(message: String, exception: Exception? = null) {
        // 输出到 Android 日志中
        if (exception == null) {
            Log.d("BMWPushCnPlugin", message)
        } else {
            Log.e("BMWPushCnPlugin", message, exception)
        }
        val context = this.context ?: return
        // File logging happens only when the package name contains .univ. Other builds log only to
        // logcat.
        if (!context.packageName.contains(".univ")) {
            // 仅 univ 包会输出调试日志
            return
        }
        try {
            // 输出到文件
            val logFile = File(context.getExternalFilesDir("")!!.absolutePath + "/gtpush.log")
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            val now = Date()
            val timestamp: String = LogTimestampFormat.formatter().format(now)
            logFile.appendText("$timestamp - [gtpush] - $message\n")
        } catch (e: Exception) {
            // File errors go only to logcat and are never rethrown, so a logging failure does not
            // reach the caller.
            Log.e("BMWPushCnPlugin", "log to file failed", e)
        }
    }
}
