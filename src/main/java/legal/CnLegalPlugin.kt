package legal

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The plugin of the CN legal consent. The consent is shown and stored by Dart (through
 * shared_preferences, under flutter.accepted_cn_legal_version_key, which MainApplication reads at
 * start); acceptance reaches the app through the application manager's
 * didStartupLegalPoliciesAcceptedCn. The plugin itself opens no channel.
 */
class CnLegalPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
