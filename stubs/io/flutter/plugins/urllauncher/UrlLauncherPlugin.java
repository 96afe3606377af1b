// Stand-in for the url_launcher pub plugin's Android side: a MethodChannel on
// "plugins.flutter.io/url_launcher" whose "launch" call ({"url"}) starts an ACTION_VIEW intent
// from the application context and answers whether an activity took it.
package io.flutter.plugins.urllauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class UrlLauncherPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  private Context context;

  public UrlLauncherPlugin() {}

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/url_launcher");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
    context = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Only launch is handled here; the plugin also answers canLaunch and closeWebView, and its
    // launch honours useWebView and headers, which this stub ignores.
    if (!call.method.equals("launch")) {
      result.notImplemented();
      return;
    }
    String url = call.argument("url");
    if (url == null) {
      result.error("ARGUMENT_ERROR", "launch needs a \"url\"", null);
      return;
    }
    Intent intent =
        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      result.success(true);
    } catch (ActivityNotFoundException e) {
      result.success(false);
    }
  }
}
