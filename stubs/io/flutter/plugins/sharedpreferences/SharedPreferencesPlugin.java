// Stand-in for the shared_preferences pub plugin's Android side: a MethodChannel on
// "plugins.flutter.io/shared_preferences" backed by the app's "FlutterSharedPreferences" file,
// where every key carries the "flutter." prefix (added when the caller leaves it off). Calls:
// getAll, setString, setBool, setInt ({"key", "value"}), remove ({"key"}), clear.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private static final String PREFERENCES_NAME = "FlutterSharedPreferences";
  private static final String PREFIX = "flutter.";

  private MethodChannel channel;
  private SharedPreferences preferences;

  public SharedPreferencesPlugin() {}

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    preferences =
        binding
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/shared_preferences");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
    preferences = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Adds the "flutter." prefix when the key lacks it; the plugin uses the key exactly as sent.
    String key = call.arguments instanceof Map ? prefixed(call.argument("key")) : null;
    switch (call.method) {
      case "getAll":
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
          if (entry.getKey().startsWith(PREFIX)) {
            all.put(entry.getKey(), entry.getValue());
          }
        }
        result.success(all);
        return;
      case "setString":
        // Commits on the calling thread before answering; the plugin commits on a background
        // thread and posts the result back.
        result.success(preferences.edit().putString(key, call.argument("value")).commit());
        return;
      case "setBool":
        result.success(preferences.edit().putBoolean(key, call.argument("value")).commit());
        return;
      case "setInt":
        Number number = call.argument("value");
        result.success(preferences.edit().putLong(key, number.longValue()).commit());
        return;
      case "remove":
        result.success(preferences.edit().remove(key).commit());
        return;
      case "clear":
        SharedPreferences.Editor editor = preferences.edit();
        for (String stored : preferences.getAll().keySet()) {
          if (stored.startsWith(PREFIX)) {
            editor.remove(stored);
          }
        }
        result.success(editor.commit());
        return;
      // setDouble, setStringList and commit, which the plugin handles, end here as notImplemented.
      default:
        result.notImplemented();
    }
  }

  private static String prefixed(String key) {
    if (key == null || key.startsWith(PREFIX)) {
      return key;
    }
    return PREFIX + key;
  }
}
