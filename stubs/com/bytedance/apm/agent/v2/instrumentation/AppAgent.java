// Stand-in for the APMPlus SDK's application trace marks: there is no APM backend to send them to.
package com.bytedance.apm.agent.v2.instrumentation;

public final class AppAgent {
  private AppAgent() {}

  public static void onTrace(String method, boolean isEnter) {}
}
