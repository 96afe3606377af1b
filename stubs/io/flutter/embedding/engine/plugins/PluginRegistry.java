// Stand-in for the Flutter embedding's engine plugin registry (FlutterEngine.getPlugins()).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
  /**
   * Attaches plugin to the engine (and to the activity, if one is attached). A second plugin of the
   * same class is ignored.
   */
  void add(FlutterPlugin plugin);
}
