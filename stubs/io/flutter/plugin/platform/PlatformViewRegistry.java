// Stand-in for the Flutter embedding's PlatformViewRegistry: where plugins register their
// PlatformViewFactory under a view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
  /** False when viewTypeId already has a factory. */
  boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
