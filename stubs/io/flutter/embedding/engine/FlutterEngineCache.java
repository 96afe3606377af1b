// Stand-in for the Flutter embedding's FlutterEngineCache: the process-wide map from an id to a
// FlutterEngine, through which an activity finds an engine the application created.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
  private static final FlutterEngineCache instance = new FlutterEngineCache();

  private final Map<String, FlutterEngine> engines = new HashMap<>();

  private FlutterEngineCache() {}

  public static FlutterEngineCache getInstance() {
    return instance;
  }

  /** A null engine removes the id. */
  public synchronized void put(String engineId, FlutterEngine engine) {
    if (engine == null) {
      engines.remove(engineId);
    } else {
      engines.put(engineId, engine);
    }
  }

  public synchronized FlutterEngine get(String engineId) {
    return engines.get(engineId);
  }
}
