// Stand-in for the APMPlus SDK's Flutter agent: there is no APM backend, so no remote Flutter
// configuration ever arrives and Flutter reports are dropped.
package com.bytedance.apm.insight;

import org.json.JSONObject;

public final class FlutterAgent {
  private FlutterAgent() {}

  public interface IFlutterConfigListener {
    void onReady();

    void onRefresh(JSONObject config, boolean ready);
  }

  public static void registerConfigListener(IFlutterConfigListener listener) {}

  public static void monitorFlutter(JSONObject report) {}

  public static JSONObject getFlutterConfig() {
    return null;
  }
}
