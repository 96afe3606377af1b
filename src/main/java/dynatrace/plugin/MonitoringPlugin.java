package dynatrace.plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import binding.BindingContext;

public class MonitoringPlugin implements FlutterPlugin {
  /// The MethodChannel between Flutter and native Android.
  ///
  /// Its handler is cleared when the plugin is detached from the Flutter Engine.
  public static MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or calls from Flutter never reach
    // this handler.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dynatrace_flutter_plugin/dynatrace");
    BindingContext context = new BindingContext(flutterPluginBinding);
    channel.setMethodCallHandler(new PluginMethodHandler(context));
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // The field is static and may be unset if detach comes before any attach.
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
  }
}
