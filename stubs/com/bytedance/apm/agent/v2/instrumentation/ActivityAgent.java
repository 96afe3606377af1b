// Stand-in for the APMPlus SDK's activity trace marks: there is no APM backend to send them to.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
  private ActivityAgent() {}

  public static void onTrace(String activityName, String method, boolean isEnter) {}
}
