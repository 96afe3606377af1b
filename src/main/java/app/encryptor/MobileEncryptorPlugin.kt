/*
 * Flutter plugin exposing two native operations on the "mobile_connected_encryptor" method
 * channel. Attaching creates the channel, registers this object as its handler and keeps the
 * application context. Each call reads a string "source" argument, passes it with that context to
 * LoginNonceGenerator or TwoStepEncryptor, and returns the output through result.success. Unknown
 * method names get notImplemented. Detaching unregisters the handler.
 */
package app.encryptor

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import security.encryption.core.LoginNonceGenerator
import security.encryption.core.TwoStepEncryptor

class MobileEncryptorPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mobile_connected_encryptor")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "generateLoginNonce" -> {
                // "source" is required, because a missing or non-string argument throws here
                // instead of producing an error result.
                val source = call.argument<String>("source")!!
                val nonce = LoginNonceGenerator.generate(context = context, source = source)
                result.success(nonce)
            }
            "encryptTwo" -> {
                val source = call.argument<String>("source")!!
                val encrypted = TwoStepEncryptor.encrypt(context = context, text = source)
                result.success(encrypted)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * After this, the channel no longer delivers calls to this handler, so onMethodCall is not
     * reached again until a new attach.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
