package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds the app's Flutter plugins to the engine, one plugin per channel. MainApplication calls it
 * once the legal policies are accepted.
 */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.torvatec.smacc.EvreZaFlutterPlugin());
  }
}
