/*
 * Registers itself as the SdkHostApi handler when constructed and, on request, registers the
 * Aliyun SDK core with the application context, returning its Boolean result.
 */
package app.videoedit

import videoedit.bridge.SdkHostApi
import com.aliyun.svideosdk.AlivcSdkCore
import io.flutter.embedding.engine.plugins.FlutterPlugin

class SdkRegistrar(private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : SdkHostApi {
    init {
        SdkHostApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    override fun registerSdk(): Boolean {
        return AlivcSdkCore.register(flutterPluginBinding.applicationContext)
    }
}
