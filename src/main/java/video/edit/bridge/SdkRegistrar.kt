/*
 * Registers with AliSdkHostApi at construction so the Flutter side can register the video SDK
 * against the application context and receive its Boolean result.
 */
package video.edit.bridge

import app.videocrop.AliSdkHostApi
import com.aliyun.svideosdk.AlivcSdkCore
import io.flutter.embedding.engine.plugins.FlutterPlugin

class SdkRegistrar(private val flutterBinding: FlutterPlugin.FlutterPluginBinding) : AliSdkHostApi {
    init {
        AliSdkHostApi.setUp(flutterBinding.binaryMessenger, this)
    }

    override fun registerAliSDK(): Boolean {
        return AlivcSdkCore.register(flutterBinding.applicationContext)
    }
}
