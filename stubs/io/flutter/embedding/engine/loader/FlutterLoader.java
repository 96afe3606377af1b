// Stand-in for the Flutter embedding's FlutterLoader: maps a Flutter asset name to the path of the
// asset inside the APK's assets ("flutter_assets/...").
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
  private static final String ASSETS_DIR = "flutter_assets";

  public FlutterLoader() {}

  public String getLookupKeyForAsset(String asset) {
    return ASSETS_DIR + "/" + asset;
  }

  /** An asset of a Dart package, stored under packages/packageName/. */
  public String getLookupKeyForAsset(String asset, String packageName) {
    return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
  }
}
