// Stand-in for the Flutter embedding's ActivityAware: a plugin that wants to know the activity the
// engine is shown in.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
  void onAttachedToActivity(ActivityPluginBinding binding);

  void onDetachedFromActivityForConfigChanges();

  void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

  void onDetachedFromActivity();
}
