// Stand-in for the Flutter embedding's ActivityPluginBinding: the activity an ActivityAware plugin
// is attached to, its lifecycle, and the activity callbacks a plugin can listen to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
  Activity getActivity();

  /** A HiddenLifecycleReference. */
  Object getLifecycle();

  void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);

  void addRequestPermissionsResultListener(
      PluginRegistry.RequestPermissionsResultListener listener);

  void removeRequestPermissionsResultListener(
      PluginRegistry.RequestPermissionsResultListener listener);

  void addOnNewIntentListener(PluginRegistry.NewIntentListener listener);

  void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener);

  void addOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener);

  void removeOnUserLeaveHintListener(PluginRegistry.UserLeaveHintListener listener);
}
