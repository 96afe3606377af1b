// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry: here only the
// listener interfaces that plugins hand to ActivityPluginBinding, and the registrant callback.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }

  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  interface NewIntentListener {
    boolean onNewIntent(Intent intent);
  }

  interface UserLeaveHintListener {
    void onUserLeaveHint();
  }

  interface PluginRegistrantCallback {
    void registerWith(PluginRegistry registry);
  }
}
