/*
 * Flutter plugin that, on attach, registers itself as the host API handler and sets up its
 * delegate with the engine's messenger. Configuration calls from Dart go to the delegate, and
 * detaching clears the handler by registering null.
 */
package app.logging

import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import io.flutter.embedding.engine.plugins.FlutterPlugin
import welnonix.channel.WelnoNixHostApi

class WelnoNixPlugin : FlutterPlugin, WelnoNixHostApi {

    private val delegate = LoggingHandler()

    override fun initialize(configuration: WelnoNixConfiguration) {
        delegate.initialize(configuration)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WelnoNixHostApi.setUp(binding.binaryMessenger, this)
        delegate.initialize(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WelnoNixHostApi.setUp(binding.binaryMessenger, null)
    }

}
