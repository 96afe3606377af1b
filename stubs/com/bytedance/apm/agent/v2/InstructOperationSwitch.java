// Stand-in for the APMPlus (Volcengine APM) SDK's page-load switch. The SDK is not public; this
// build has no APM backend.
package com.bytedance.apm.agent.v2;

public final class InstructOperationSwitch {
  public static boolean sPageLoadSwitch;

  private InstructOperationSwitch() {}
}
