// Stand-in for the APMPlus SDK's agent facade: no APM backend assigns a device id, so it is empty.
package com.bytedance.apm.insight;

public final class ApmInsightAgent {
  private ApmInsightAgent() {}

  public static String getDid() {
    return "";
  }
}
