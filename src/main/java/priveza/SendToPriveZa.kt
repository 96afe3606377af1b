/*
 * Flutter plugin that binds a method channel when attached to the engine. It answers
 * "getPlatformVersion" with the Android release string and every other method with notImplemented.
 */
package priveza

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** SendToPriveZa */
class SendToPriveZa: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // Dart code must open a channel with this exact name to reach onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "send_to_car_flutter_plugin")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops further calls after detach; the channel itself is kept.
    channel.setMethodCallHandler(null)
  }
}
