// Stand-in for the getuiflut pub plugin's Android side (com.getui.getuiflut), the Getui push SDK's
// bridge to Dart: a MethodChannel on "getuiflut" on which transmitUserMessage hands a message to
// Dart as "onTransmitUserMessageReceive". No push client runs behind it.
package com.getui.getuiflut;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

public class GetuiflutPlugin implements FlutterPlugin {
  private static MethodChannel channel;

  public GetuiflutPlugin() {}

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "getuiflut");
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel = null;
  }

  public static void transmitUserMessage(Map<String, Object> message) {
    if (channel != null) {
      channel.invokeMethod("onTransmitUserMessageReceive", message);
    }
  }
}
