// Stand-in for the Flutter embedding's deprecated FlutterMain: static access to the FlutterLoader's
// asset lookup.
package io.flutter.view;

import io.flutter.FlutterInjector;

public class FlutterMain {
  private FlutterMain() {}

  public static String getLookupKeyForAsset(String asset) {
    return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(asset);
  }
}
