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
    flutterEngine.getPlugins().add(new app.siri.plugin.SiriPlugin());
    flutterEngine.getPlugins().add(new app.sharing.SharedTextPlugin());
    flutterEngine.getPlugins().add(new app.encryptor.MobileEncryptorPlugin());
    flutterEngine.getPlugins().add(new app.shortcut.ShortcutPlugin());
    flutterEngine.getPlugins().add(new app.filesystem.FileSystemAccessPlugin());
    flutterEngine.getPlugins().add(new app.photowall.PhotoWallPlugin());
    flutterEngine.getPlugins().add(new app.ocr.plugin.OcrPlugin());
    flutterEngine.getPlugins().add(new edit.video.VideoEditPlugin());
    flutterEngine.getPlugins().add(new com.torvatec.smacc.EvreZaFlutterPlugin());
  }
}
