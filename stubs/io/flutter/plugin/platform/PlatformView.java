// Stand-in for the Flutter embedding's PlatformView: an Android view a plugin shows inside Flutter.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  void dispose();
}
