// Stand-in for the APMPlus SDK's entry point: there is no APM backend to initialise or start.
package com.bytedance.apm.insight;

import android.app.Application;

public final class ApmInsight {
  private static final ApmInsight INSTANCE = new ApmInsight();

  private ApmInsight() {}

  public static ApmInsight getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {}

  public void start(ApmInsightInitConfig config) {}
}
