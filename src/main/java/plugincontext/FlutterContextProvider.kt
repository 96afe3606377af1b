package plugincontext

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The application context of the engine the plugin is attached to.
 */
class FlutterContextProvider(private val binding: FlutterPlugin.FlutterPluginBinding) : ContextProvider {
    override val context: Context
        get() = binding.applicationContext
}
